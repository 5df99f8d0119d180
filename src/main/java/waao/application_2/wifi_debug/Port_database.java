/*
 * LitePal model that stores a number and a port string as one table row; its two-argument
 * constructor sets both fields.
 */
package waao.application_2.wifi_debug;

import org.litepal.crud.LitePalSupport;

public class Port_database extends LitePalSupport {
    private int Num;
    private String port;
    Port_database(int Num,String port){
        this.Num = Num;
        this.port = port;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        this.Num = num;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
