/*
 * Wraps LitePal for two tables keyed by a record number: IpAndPort_database for client records (IP
 * and port) and Port_database for server records (port only). Save inserts a new row, while update
 * and delete act on every row whose number matches. The queries return a field of the first
 * matching row or null when none exists, and ChooceLinkInfoActivity treats that null as a missing
 * record.
 */
package waao.application_2.wifi_debug;

import java.util.List;

import androidx.annotation.Nullable;

import org.litepal.LitePal;

public class Database{

    void IpAndPort_SaveData(int num, String ip, String port)
    {
        IpAndPort_database ipAndPort_database = new IpAndPort_database(num,ip,port);
        // Inserts without checking whether a row with this number already exists.
        ipAndPort_database.save();
    }

    void IpAndPort_UpdateData(int num,String ip,String port)
    {
        // Every row with this number is changed; when none match, nothing happens.
        List<IpAndPort_database> lists = LitePal.where("Num = ?",String.valueOf(num)).find(IpAndPort_database.class);
        for (IpAndPort_database ipAndPort_database:lists)
        {
            ipAndPort_database.setIp(ip);
            ipAndPort_database.setPort(port);
            ipAndPort_database.save();//保存
        }
    }

    void IpAndPort_DeleteData(int num)
    {
        // Removes all rows with this number; deleting an absent number is a no-op.
        LitePal.deleteAll(IpAndPort_database.class,"Num = ?",String.valueOf(num));
    }

    @Nullable
    String IpAndPort_QueryIpData(int num)
    {
        List<IpAndPort_database> lists = LitePal.where("num = ?",String.valueOf(num)).find(IpAndPort_database.class);
        // Returns on the first element; an empty result falls through to null.
        for (IpAndPort_database ipAndPort_database:lists)
        {
            return ipAndPort_database.getIp();
        }
        return null;
    }

    @Nullable
    String IpAndPort_QueryPortData(int num)
    {
        List<IpAndPort_database> lists = LitePal.where("num = ?",String.valueOf(num)).find(IpAndPort_database.class);
        for (IpAndPort_database ipAndPort_database:lists)
        {
            return ipAndPort_database.getPort();
        }
        return null;
    }


    void Port_SaveData(int num,String port)
    {
        Port_database port_database = new Port_database(num,port);
        port_database.setNum(num);
        port_database.setPort(port);
        port_database.save();
    }

    void Port_UpdateData(int num,String port)
    {
        List<Port_database> lists = LitePal.where("Num = ?",String.valueOf(num)).find(Port_database.class);
        for (Port_database port_database:lists)
        {
            port_database.setPort(port);
            port_database.save();
        }
    }

    void Port_DeleteData(int num)
    {
        LitePal.deleteAll(Port_database.class,"Num = ?",String.valueOf(num));
    }

    @Nullable
    String Port_QueryData(int num)
    {
        List<Port_database> lists = LitePal.where("num = ?",String.valueOf(num)).find(Port_database.class);
        for (Port_database port_database:lists)
        {
            // String.valueOf turns the stored port into text whatever its field type.
            return String.valueOf(port_database.getPort());
        }
        return null;
    }


}
