/*
 * Holds the privacy-consent flag in the private preferences file shared_info; getInstance builds a
 * fresh wrapper on each call, so instances share only the file, and the flag reads false until
 * set.
 */
package gamelib.protocal;

import android.content.Context;
import android.content.SharedPreferences;

// 保存用户是否同意隐私协议
public class SharedInfoService {
    private static final String SP_NAME = "shared_info";
    private static final String KEY_AGREE_PROTOCOL = "is_agree_protocol";
    private final SharedPreferences sp;

    private SharedInfoService(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public boolean getIsAgreeProtocol() {
        return sp.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocl(boolean agree) {
        // commit blocks until the value is written.
        sp.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).commit();
    }
}
