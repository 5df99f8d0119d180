/*
 * Parses a port string of ASCII digits into an int, returning 0 for empty text or any non-digit
 * character; "8080" gives 8080, "80a" gives 0.
 */
package waao.application_2.wifi_debug;

public class Port_StringToInt {
    String port;
    Port_StringToInt(String port_temp){
        port = port_temp;
    }
    int StartConvert(){
        // A null string becomes "null", and its first character is not a digit, so the result is
        // 0.
        char[] port_char = String.valueOf(port).toCharArray();
        int port_result = 0;
        int port_length = String.valueOf(port).length();
        if(!String.valueOf(port).isEmpty()){
            for(int i = 0; i < port_length; i++){
                if(port_char[i] < '0' || port_char[i] > '9'){
                    //非法输入
                    return 0;
                }else {
                    port_result = port_result * 10 + (port_char[i]-'0');
                }
            }
        }else {
            return  0;
        }
        return port_result;
    }
}
