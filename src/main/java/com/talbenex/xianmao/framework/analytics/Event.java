/*
 * Holds one analytics event record and converts it to and from JSON with Gson. Equality and
 * hashing use only the timestamp and the three codes. Two events that differ in user, client,
 * version or data therefore count as equal. clone gives the copy its own data map, so changes to
 * the copy's map don't reach the original.
 */
package com.talbenex.xianmao.framework.analytics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class Event implements Cloneable{

    private String clientId;

    private String prefix;

    /**
     * 	触发事件的区域编码
     */
    private int regionCode;

    /**
     * 按钮点击事件码
     */
    private int viewCode;

    /**
     * 	页面编码
     */
    private int referPageCode;

    /**
     * 	统计时间戳(毫秒)
     */
    private long clickTimestamp;

    /**
     * 客户端版本号
     */
    private String clientVersion;

    /**
     * 当前页面所在相应对象信息
     */
    private Map<String,Object> data;

    /**
     * 用户标识
     */
    private int userId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /* 以下getter／setter */

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public int getViewCode() {
        return viewCode;
    }

    public void setViewCode(int viewCode) {
        this.viewCode = viewCode;
    }

    public int getReferPageCode() {
        return referPageCode;
    }

    public void setReferPageCode(int referPageCode) {
        this.referPageCode = referPageCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if(o==null || !(o instanceof Event)){
            return false;
        }

        Event event = (Event) o;
        // Compares only these four fields; hashCode hashes the same set, so equal events always
        // share a hash code.
        return clickTimestamp == event.clickTimestamp
                && regionCode == event.regionCode
                && viewCode == event.viewCode
                && referPageCode == event.referPageCode;
    }

    /**
     * Gson reads every non-transient field by reflection. With default settings, null fields such
     * as a missing data map are left out of the output.
     */
    static String toJSON(Event event){
        final Gson gson = new Gson();
        return gson.toJson(event);
    }

    /**
     * Returns null when the text is malformed, because the JsonSyntaxException is caught and
     * dropped. Callers must check for null.
     */
    static Event fromJSON(String json){
        Event event = null;
        final Gson gson = new Gson();
        try {
            event = gson.fromJson(json,new TypeToken<Event>(){}.getType());
        }catch (JsonSyntaxException e){
        }
        return event;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the fields equals compares: client, prefix, version, data and user are left out.
        hash = hash*31 + regionCode;
        hash = hash*31 + viewCode;
        hash = hash*31 + referPageCode;
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves. For example,
        // 0x100000001 gives 0x100000000, which casts to 0.
        hash = hash*31 + (int) (clickTimestamp ^ (clickTimestamp >>> 32));
        return hash;
    }

    @Override
    public Event clone() {
        try {
            // super.clone makes a shallow copy, so every field, the data reference included,
            // starts out shared.
            Event copy = (Event) super.clone();
            Map<String,Object> mapData = null;
            // An empty or null map becomes null in the copy, and a non-empty one becomes a new
            // HashMap. The values inside the map are still shared.
            if(data!=null&&data.size()>0){
                mapData = new HashMap<>(data);
            }
            copy.setData(mapData);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Event implements Cloneable, so super.clone does not throw here. If it did, null
            // would be returned.
            System.out.println(e.toString());
        }
        return null;
    }

    @Override
    public String toString() {
        // Lists every field, including those left out of equals. AnalyticsManager logs events in
        // this form.
        return "Event{" +
                "clientId='" + clientId + '\'' +
                ", prefix='" + prefix + '\'' +
                ", regionCode=" + regionCode +
                ", viewCode=" + viewCode +
                ", referPageCode=" + referPageCode +
                ", clickTimestamp=" + clickTimestamp +
                ", clientVersion='" + clientVersion + '\'' +
                ", data=" + data +
                ", userId=" + userId +
                '}';
    }
}
