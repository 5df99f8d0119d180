/*
 * Keeps a lasting message count for each mode in SharedPreferences: client mode uses file and key
 * Info_Num, server mode uses Info_Num_server. Num_IncreaseAndSave adds one to the stored count;
 * Get_InfoNum returns it, or 0 if nothing was saved.
 */
package waao.application_2.wifi_debug;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录信息总数的类
 */

class Record_InfoNum {
    int mode;
    private Context context;
    private SharedPreferences shp;
    private SharedPreferences.Editor editor;
    /**
     * For any mode other than client or server, context, shp and editor stay unset and
     * Num_IncreaseAndSave writes nothing.
     */
    Record_InfoNum(Context context,int Mode){
        this.mode = Mode;
        if(mode == R.string.Mode_client){
            this.context = context;
            shp = context.getSharedPreferences("Info_Num", Context.MODE_PRIVATE);
            editor = shp.edit();
        }else if(mode == R.string.Mode_server){
            this.context = context;
            shp = context.getSharedPreferences("Info_Num_server", Context.MODE_PRIVATE);
            editor = shp.edit();
        }
    }
    void Num_IncreaseAndSave(){
        if(mode == R.string.Mode_client) {
            // apply updates the in-memory value at once, so calls made one after another still
            // count correctly, for example 2 then 3 then 4.
            editor.putInt("Info_Num", shp.getInt("Info_Num", 0) + 1);
            editor.apply();
        }else if (mode == R.string.Mode_server){
            editor.putInt("Info_Num_server", shp.getInt("Info_Num_server", 0) + 1);
            editor.apply();
        }
    }
    int Get_InfoNum(){
        if(mode == R.string.Mode_client) {
            return shp.getInt("Info_Num", 0);
        }else {
            return shp.getInt("Info_Num_server",0);
        }
    }
}
