package com.drarenor.Mobile.PPersonalMask;

import java.io.Serializable;

/**
 * One masking rule. StartChar, MaskCount and EndChar are kept as strings because StartChar may
 * also be "-1", "md" or "@". ChangeValue treats those as modes rather than positions.
 */
public class MaskSchema implements Serializable {
    private static final long serialVersionUID = 7060210544600464481L;
    enum Enum_PPMark {
        DG_Name,         // 姓名
        DG_Birthday,     // 出生日期
        DG_ID,           // 身份证号(/统一证号)
        DG_PassportID,   // 护照号
        DG_Character,    // 性格判定
        DG_Marriage,     // 婚姻
        DG_Famliy,       // 家庭关系
        DG_Education,    // 学历
        DG_Occupation,   // 职业
        DG_Phone,      // 电话号码(/手机)
        DG_Email,        // Email
        DG_Address,      // 地址
        DG_BankAccount,  // 银行账户
        DG_CreditCardNum,// 信用卡号码
        DG_SocialActivity,// 社会活动
        DG_Other
    }

    /// PK
    public int ID = -1;

    /// 名称
    public String Name = "";
    /// 开始处理的位置
    public String StartChar = "";
    /// 处理的数据位数
    public String MaskCount = "";
    /// 末尾保留的数据位
    public String EndChar = "";
    /// 遮罩的符号 如 *、-、=、`、.、空字符等
    public String MaskSignal = "*";
}
