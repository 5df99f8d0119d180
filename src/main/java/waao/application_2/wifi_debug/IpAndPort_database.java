package waao.application_2.wifi_debug;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal stores each instance as a table row, with Num, ip and port as columns.
 */
public class IpAndPort_database extends LitePalSupport {
    private int Num;
    private String ip;
    private String port;
    IpAndPort_database(int Num,String ip,String port){
        this.Num = Num;
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
