/*
 * Turns a JSON ranking response into RankItem objects keyed by their type. parse keeps the raw
 * text and reads code. Only when code is 1 does it walk the rank array, building each item with
 * parseItem and storing it through addItem. A JSONException is printed and the partly filled
 * result is still returned, so parse always hands back an object, and toString gives back the raw
 * text.
 */
package cn.telmelin.com.telmelin.bean;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankResult {

    String raw = "";

    int code = 0;

    HashMap rankByType = new HashMap();
    
    RankItem parseItem(JSONObject jsonobject) throws JSONException {
        RankItem rankitem = new RankItem(this);
        rankitem.type = jsonobject.getString("type");
        rankitem.total = jsonobject.getLong("total");
        rankitem.rank = jsonobject.getLong("rank");
        return rankitem;
    }

    public static RankResult parse(String s) {
        RankResult rankresult = new RankResult();
        // Null or empty input keeps raw at its initial empty value rather than storing null.
        if (!TextUtils.isEmpty(s))
            rankresult.raw = s;
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(rankresult.raw);
            rankresult.code = jsonobject.getInt("code");
            if(rankresult.code == 1) {
                JSONArray jsonarray = jsonobject.getJSONArray("rank");
                if (jsonarray != null && jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        if (jsonobject1 != null) {
                            RankItem rankitem = rankresult.parseItem(jsonobject1);
                            rankresult.addItem(rankitem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rankresult;
        
    }

    void addItem(RankItem rankitem) {
        // Items are keyed by type, so a later item with the same type replaces the earlier one.
        rankByType.put(rankitem.type, rankitem);
    }

    public String toString() {
        return raw;
    }

}
