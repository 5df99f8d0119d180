/*
 * Formats a 32-bit int as dotted IPv4 text with the lowest byte first, matching how
 * ChooceLinkInfoActivity passes WifiInfo.getIpAddress.
 */
package waao.application_2.wifi_debug;

class IntToIP
{
    private int ip;
    IntToIP(int integer)
    {
        this.ip = integer;
    }

    String StartConvert()		//开始转换
    {
        int[] a = new int[4];
        String[] s=new String[4];
        // Masking with 0xff keeps each byte in 0..255 even for negative ints; e.g. 0x0100A8C0
        // gives a = {1, 0, 168, 192}.
        a[0]=ip>>24&0xff;
        a[1]=ip>>16&0xff;
        a[2]=ip>>8&0xff;
        a[3]=ip&0xff;
        for(int i=0;i<4;++i)
        {
            s[i] = String.valueOf(a[i]);// 将整数转换为字符串
        }
        return s[3]+"."+s[2]+"."+s[1]+"."+s[0];
    }

}
