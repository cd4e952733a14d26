package CyraLin;

import com.codeminders.hidapi.HIDDevice;

import java.io.IOException;

public class JR3Writer {
    private final HIDDevice dev;//HID Device that we will use to write
    public JR3Writer(HIDDevice dev) { //Constructor
        this.dev = dev;
    }
    
    private void sendData(byte[] barrData) throws IOException { //Generic data send function
        String data = new String();
        for(Byte b: barrData) data += Integer.toHexString(Byte.toUnsignedInt(b)) + " ";
        System.out.println("OUT : " + data.trim()); //debug purposes
        this.dev.write(barrData);
    }
    public void allLightsOn() throws IOException { //turn on all of the lights
        if (CyraLin_2.IsR3) {
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte) 0xC9, 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest 01 for cabinet
            barData[4] = (byte)0x50; //CMD
            barData[5] = (byte)0x00; //column
            barData[6] = (byte)0x01; //row 1 is on
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
    }
    public void allLightsOut() throws IOException { //Turn off all of the lights
         if (CyraLin_2.IsR3) {
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte) 0xCB, 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest
            barData[4] = (byte)0x50; //CMD
            barData[5] = (byte)0x00; //column
            barData[6] = (byte)0x00; //row
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
    }
    public void FlashAllLights() throws IOException { //flash all of the lights
         if (CyraLin_2.IsR3) {
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte) 0xCA, 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest
            barData[4] = (byte)0x50; //CMD
            barData[5] = (byte)0x00; //column
            barData[6] = (byte)0x03; //row 3 is flash
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
    }
    public void on(int Player) throws IOException { //turn a player on
        if (CyraLin_2.IsR3) {
            if (Player > 20) Player+=6; //since we skip the 10s, we need to account for that in the actual PCB
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte)(0x28+Player), 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest
            barData[4] = (byte)(Player - (Player % 10 == 0 ? 10 : 0)); //column
            barData[5] = (byte)0x00; //auto
            barData[6] = (byte)0x01; //row 1 is on
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
        
    }
    public void onFive(int Player) throws IOException { //turn on player's light for 5 secs
        if (CyraLin_2.IsR3) {
            if (Player > 20) Player+=6; //since we skip the 10s, we need to account for that in the actual PCB
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte)(0x00+Player), 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest
            barData[4] = (byte)(Player - (Player % 10 == 0 ? 10 : 0)); //column
            barData[5] = (byte)0x00; //auto
            barData[6] = (byte)0x02;//row 2 is for 5 secs
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
        
    }
    public void flash(int Player) throws IOException { //flash a players light
        if (CyraLin_2.IsR3) {
            if (Player > 20) Player+=6; //since we skip the 10s, we need to account for that in the actual PCB
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte)(0x50+Player), 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest
            barData[4] = (byte)(Player - (Player % 10 == 0 ? 10 : 0)); //column
            barData[5] = (byte)0x00; //auto
            barData[6] = (byte)0x03; //row 3 is flash
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
        
    }
    public void off(int Player) throws IOException { //turn a player off
        if (CyraLin_2.IsR3) {
            if (Player > 20) Player+=6; //since we skip the 10s, we need to account for that in the actual PCB
            this.sendData(new byte[]{0x00, 0x63, 0x6D, 0x64, (byte)(0x78+Player), 0x00});
        } else {
            byte barData[] = new byte[9];
            barData[0] = (byte)0x00; //report
            barData[1] = (byte)0xFA; //header
            barData[2] = (byte)0x08; //length
            barData[3] = (byte)0x01; //dest
            barData[4] = (byte)(Player - (Player % 10 == 0 ? 10 : 0)); //column
            barData[5] = (byte)0x00; //auto
            barData[6] = (byte)0x00; //row 0 is off
            barData[8] = (byte)0xAF; //Footer
            barData[7] = R4CRC(6,barData);
            this.sendData(barData);
        }
        
    }
    private byte R4CRC(int length, byte[] barInput) { //this is used to generate a CRC check for the R4 write
        byte crc = 0;
        for (int x = 1; x <= length; x++) crc ^= barInput[x];
        return crc;
    }
}
