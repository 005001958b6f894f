/*
 * Holds an invite code, counts and reward labels as plain fields, with an English and a Chinese
 * label for each of three reward tiers.
 */
package com.py.eu.models;

public class InviteInfoModel {
    public static final String KEY = "invite001";

    public String invit_code;
    public int invit_count;
    public int invit1_count;
    public int invit2_count;
    public int invit3_count;
    public String invit_reward_en;
    public String invit_reward_zh;
    public String invit1_reward_en;
    public String invit2_reward_en;
    public String invit3_reward_en;
    public String invit1_reward_zh;
    public String invit2_reward_zh;
    public String invit3_reward_zh;

    /**
     * Counts start at zero, and the code and general reward labels start empty. Tiers one to three
     * default to 1 Month, 6 Month and 1 Year, with matching Chinese text.
     */
    public InviteInfoModel() {
        invit_code = "";
        invit_count = 0;
        invit1_count = 0;
        invit2_count = 0;
        invit3_count = 0;
        invit_reward_en = "";
        invit_reward_zh = "";
        invit1_reward_en = "1 Month";
        invit2_reward_en = "6 Month";
        invit3_reward_en = "1 Year";
        invit1_reward_zh = "1个月";
        invit2_reward_zh = "6个月";
        invit3_reward_zh = "1个年";
    }
}
