/*
 * Holds one weighted ad source of a scene, whose source name packs an SDK name and an optional
 * slot id as "name&id".
 */
package com.renratec.admodule.ad.config;

import com.google.gson.annotations.SerializedName;

//广告源配置
public class AdSource {
    @SerializedName("source_name")
    //广告商名称&广告位id（如果不存在&，则没有广告位）
    private String sourceName;
    @SerializedName("chance")
    private int chance;


    //获取广告商名称
    public String getSdkName() {
        // 如果不包含 "&"，直接返回字符串
        if (!sourceName.contains("&")) {
            return sourceName;
        }

        // 使用 "&" 分割字符串
        String[] parts = sourceName.split("&");
        // String.split drops trailing empty parts, so "X&" gives one part and returns null here,
        // as "a&b&c" does; "X&123" gives "X".
        if (parts.length == 2) {
            // 返回广告商名称部分
            return parts[0];
        }

        // 如果结构不符合预期，返回 null
        return null;
    }

    //获取广告位
    public String getPosId() {
        String[] split = sourceName.split("&");
        if (split.length == 2) {
            return split[1];
        }
        return null;
    }

    //获取原始配置字符串
    public String getSourceName() {
        return sourceName;
    }


    public int getChance() {
        return chance;
    }
}
