/*
 * Reads an asset file as UTF-8 and replaces the {us}, {email} and {QQ} placeholders on each line.
 * readLine drops line breaks, so the lines are joined with no separator. On an IOException,
 * whatever was read so far is returned, possibly an empty string.
 */
package gamelib.protocal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Data {

	// 获取隐私政策的内容
	public static String getPrivacyText(Context context, String xml_path, String us,
										String email, String QQ) {
		
		StringBuilder sb = new StringBuilder();
		try {

            //解析文本   UTF-8
			InputStream is = context.getAssets().open(xml_path);

            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line;
			while ((line = reader.readLine()) != null) {
                sb.append(line.replace("{us}",us)
                        .replace("{email}",email)
                        .replace("{QQ}",QQ));
			}

            reader.close();
	    } catch (IOException e1) {

	    	e1.printStackTrace();
	    } 

	    return sb.toString();
	} 
}
