/*
 * Describes one ad scene with its show interval, show limit, show time and chance, and a weighted
 * list of ad sources that pickAdSource chooses from.
 */
package com.renratec.admodule.ad.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//场景
public class SceneConfig {

    @SerializedName("name")
    private String name;

    @SerializedName("cd")
    // 最短展示间隔
    private int minShowInterval;

    @SerializedName("limit")
    // 限制展示次数
    private int limit;

    @SerializedName("show_time")
    private int showTime;

    @SerializedName("chance")
    private int chance;

    //ad source List
    @SerializedName("ads")
    List<AdSource> ads;


    /**
     * Each chance is a consecutive range: with chances 30 and 70, picks 0 to 29 return the first
     * source and 30 to 99 the second. A negative pick or one of 100 or more returns null, and a
     * zero chance is never chosen.
     */
    public AdSource pickAdSource(int pick) {
        int chance = 0;
        AdSource adSource = null;
        for (AdSource source : ads) {
            int adChance = source.getChance();
            int newChance = chance + adChance;
            // 随机数在当前范围内
            if (pick >= chance && pick < newChance) {
                adSource = source;
                break;
            }
            chance = newChance;
        }
        return adSource;
    }

    public int getTotalChance() {
        int totalChance = 0;
        for (AdSource source : ads) {
            totalChance = totalChance + source.getChance();
        }
        return totalChance;
    }

    public int getMinShowInterval() {
        return minShowInterval;
    }

    public int getChance() {
        return chance;
    }

    public int getLimit() {
        return limit;
    }


    public String getName() {
        return name;
    }

    public int getShowTime() {
        return showTime;
    }
}
