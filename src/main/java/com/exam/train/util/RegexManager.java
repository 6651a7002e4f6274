/*
 * Validates and filters user-entered strings such as ID numbers, phone numbers, passwords,
 * amounts, emails and URLs. Every method except stringFilter first tests its input with
 * JudgeStringUtil.isEmpty and on empty returns false, or "" in getAllNumberByStr. Each check then
 * applies either a regular expression or a loop over character codes. isPasswordNum combines a
 * length limit with isRightCode, while the other character-class checks stand alone for callers to
 * combine. isContainEn is the one instance method; the rest are static.
 */
package com.exam.train.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 常规验证匹配封装类
 */
public class RegexManager {

    private static final String TAG = RegexManager.class.getSimpleName();

    /**
     * 验证二代身份证是否合法
     *
     * @param num
     * @return
     */
    public static boolean isSecondGenerationIDCardNum(String num) {
        if (JudgeStringUtil.isEmpty(num))
            return false;
        //判断第二代身份证正确性
        if (num.length() != 18 || num.length() > 18) {
            return false;
        }
        // Each of the first 17 characters must be an ASCII digit; it is multiplied by the weight
        // at its position, and the sum mod 11 selects the expected last character from verifyCode.
        int[] index = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] verifyCode = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        char[] charArray = num.toCharArray();
        for (int i = 0; i < 17; i++) {
            int temp = charArray[i];
            if (temp < 48 || temp > 57) {
                return false;
            }
            temp -= 48;
            sum += temp * index[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the 18th character must be 'X'; a
        // lowercase 'x' fails because the comparison is exact.
        int random = sum % 11;
        if (charArray[17] != verifyCode[random]) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 验证手机号码是否合法
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNum(String phoneNumber) {
        if (JudgeStringUtil.isEmpty(phoneNumber))
            return false;
        // matches requires the whole string to fit: eleven digits, the first 1 and the second one
        // of 3, 4, 5, 6, 7, 8 or 9, so spaces or any prefix make it fail.
        String telRegex = "[1][3457689]\\d{9}";
        return phoneNumber.matches(telRegex);
    }


    /**
     * 验证密码是否合法，验证规则八个长度以上16生以内，特殊字符可以，
     *
     * @param password
     * @return boolean
     */
    public static boolean isPasswordNum(String password) {
        if (JudgeStringUtil.isEmpty(password))
            return false;

        // Length counts UTF-16 chars, 8 to 16 inclusive, before isRightCode limits the characters
        // to visible ASCII.
        if (password.length() < 8 || password.length() > 16) {
            return false;
        }
        return RegexManager.isRightCode(password);
    }

    /**
     * 验证是否包含数字
     *
     * @param mString
     * @return boolean
     */
    public static boolean isContainNumber(String mString) {
        if (JudgeStringUtil.isEmpty(mString))
            return false;

        // find succeeds on the first ASCII digit anywhere in the string.
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(mString);
        if (m.find()) {
            return true;
        }
        return false;

    }

    //将中文替换为空
    public static String stringFilter(String str) throws PatternSyntaxException {
        // There is no empty check here, so a null str makes matcher throw a NullPointerException.
        // Characters in U+4E00 to U+9FA5 are removed and then the ends trimmed; for example, "ab
        // 中文 " becomes "ab".
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 判断是否含汉字
     *
     * @param str
     * @return 如果含汉字，返回true
     */
    public static boolean isContainChinese(String str) {
        if (JudgeStringUtil.isEmpty(str))
            return false;

        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 验证是否含有英文
     */
    public boolean isContainEn(String checkString) {
        // Not static, so callers need a RegexManager instance; the pattern succeeds when at least
        // one ASCII letter occurs anywhere.
        if (JudgeStringUtil.isEmpty(checkString))
            return false;

        Pattern mPattern = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher mathcer = mPattern.matcher(checkString);
        return mathcer.matches();
    }

    /**
     * 是否为数字
     *
     * @param num
     * @return
     */
    public static boolean isNum(String num) {
        if (JudgeStringUtil.isEmpty(num))
            return false;

        // Because empty input has already returned false, the * here still needs at least one
        // digit; signs and decimal points fail.
        String reg = "^[0-9]*$";
        return num.matches(reg);
    }

    /**
     * 判断是否为可用的金额(最多两位小数整数)
     *
     * @param money 金额
     * @return
     */
    public static boolean isMoneyNumber(String money) {
        if (JudgeStringUtil.isEmpty(money))
            return false;

        if (money.equals("."))
            return false;
        // Example: "12", "12." and "12.34" pass, while ".5" and "12.345" fail; the pattern itself
        // also requires a leading digit.
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        return pattern.matcher(money).matches();
    }

    /**
     * 判断是否为可用的金额(最多一位小数整数)
     *
     * @param money 金额
     * @return
     */
    public static boolean isOneDecimalsMoneyNumber(String money) {
        if (JudgeStringUtil.isEmpty(money))
            return false;

        if (money.equals("."))
            return false;
        // Same rule as isMoneyNumber, but with at most one decimal digit, so "12.3" passes and
        // "12.34" fails.
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,1}$");
        return pattern.matcher(money).matches();
    }

    /**
     * 是否为a--z A--Z
     *
     * @param num
     * @return
     */
    public static boolean isazAZ(String num) {
        if (JudgeStringUtil.isEmpty(num))
            return false;

        String reg = "^[a-zA-Z]*$";
        return num.matches(reg);
    }

    /**
     * 验证是否所有字符都为密码允许字符 密码允许包含字符为：除空格外的ASCII可见字符
     *
     * @param password
     * @return
     */
    public static boolean isRightCode(String password) {
        if (JudgeStringUtil.isEmpty(password))
            return false;

        char[] charArray = password.toCharArray();
        for (int i = 0; i < password.length(); i++) {
            // Codes 33 to 126 are the visible ASCII characters; space (32), control characters and
            // any non-ASCII character fail.
            if (charArray[i] < 33 || charArray[i] > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证是否所有字符都为特殊字符（仅包含ASCII 33-47，58-64，91-96，123-126之间字符）
     *
     * @param password
     * @return
     */
    public static boolean isSpecialRightCode(String password) {
        if (JudgeStringUtil.isEmpty(password))
            return false;

        char[] charArray = password.toCharArray();
        for (int i = 0; i < password.length(); i++) {
            //Ascii33-47 58-64 91-96 123-126 之间
            if (!(charArray[i] >= 33 && charArray[i] <= 47) && !(charArray[i] >= 58 && charArray[i] <= 64)
                    && !(charArray[i] >= 91 && charArray[i] <= 96) && !(charArray[i] >= 123 && charArray[i] <= 126)) {
                // A character fails when it lies in none of the four ranges, so any digit, letter,
                // space or non-ASCII character makes the result false.
                return false;
            }
        }
        return true;
    }

    /**
     * 匹配最少一个字母，一个数字的任意字符串
     *
     * @param password
     * @return
     */
    public static boolean isazAz09(String password) {
        if (JudgeStringUtil.isEmpty(password))
            return false;

        char[] charArray = password.toCharArray();
        boolean hasNumber = false;
        boolean hasLetter = false;
        // The loop never stops early and ignores characters that set no flag, so "a1#" passes
        // while "abc" fails.
        for (int i = 0; i < password.length(); i++) {
            if (charArray[i] >= 48 && charArray[i] <= 57) {
                //Ascii48-57 大写字母 65-90 小写字母 97 -122
                hasNumber = true;
            }
            if (charArray[i] >= 65 && charArray[i] <= 90 || charArray[i] >= 97 && charArray[i] <= 122) {
                hasLetter = true;
            }
        }
        return hasNumber && hasLetter;
    }

    /**
     * 匹配最少一个数字，一个大写字母的任意字符串
     *
     * @param password
     * @return
     */
    public static boolean isAZ09(String password) {
        if (JudgeStringUtil.isEmpty(password))
            return false;

        char[] charArray = password.toCharArray();
        boolean hasNumber = false;
        boolean hasLetter = false;
        for (int i = 0; i < password.length(); i++) {
            if (charArray[i] >= 48 && charArray[i] <= 57) {
                //Ascii48-57 大写字母 65-90
                hasNumber = true;
            }
            // Only uppercase letters count here, so "abc1" fails while "A1" passes.
            if (charArray[i] >= 65 && charArray[i] <= 90) {
                hasLetter = true;
            }
        }
        return hasNumber && hasLetter;
    }

    /**
     * 匹配最少一个字母，一个数字，一个特殊字符的任意字符串
     *
     * @param password
     * @return
     */
    public static boolean isHybridRightCode(String password) {
        if (JudgeStringUtil.isEmpty(password))
            return false;

        char[] charArray = password.toCharArray();
        boolean hasNumber = false;
        boolean hasLetter = false;
        boolean hasSpecial = false;
        for (int i = 0; i < password.length(); i++) {
            if (charArray[i] >= 48 && charArray[i] <= 57) {
                //Ascii48-57 大写字母 65-90 小写字母 97 -122
                hasNumber = true;
            }
            if (charArray[i] >= 65 && charArray[i] <= 90 || charArray[i] >= 97 && charArray[i] <= 122) {
                hasLetter = true;
            }
            // These are the same ranges isSpecialRightCode accepts; "a1!" passes, but "a1b2" fails
            // for lack of one.
            if ((charArray[i] >= 33 && charArray[i] <= 47) || (charArray[i] >= 58 && charArray[i] <= 64)
                    || (charArray[i] >= 91 && charArray[i] <= 96) || (charArray[i] >= 123 && charArray[i] <= 126)) {
                hasSpecial = true;
            }
        }
        return hasNumber && hasLetter && hasSpecial;
    }

    /**
     * 是否为6位数字
     *
     * @param num
     * @return
     */
    public static boolean isNumSixLength(String num) {
        if (JudgeStringUtil.isEmpty(num))
            return false;

        // Exactly six ASCII digits: "012345" passes and "12345" fails.
        String reg = "^[0-9]{6}$";
        return num.matches(reg);
    }

    /**
     * 是否为邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (JudgeStringUtil.isEmpty(email))
            return false;

        String checkRegExPrimes = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z]"
                + "[a-zA-Z\\.]*[a-zA-Z]$";
        Pattern pattern = Pattern.compile(checkRegExPrimes); //设置正则判断式
        Matcher matcher = pattern.matcher(email);  //进行正则匹配需要检查的字符串
        return matcher.matches();
    }

    /**
     * 验证是否为合法的URL
     *
     * @param str_url
     * @return
     */
    public static boolean isURL(String str_url) {
        if (JudgeStringUtil.isEmpty(str_url))
            return false;

        String strRegex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)"
                + "(([A-Za-z0-9-~]+).)+"
                + "([A-Za-z0-9-~\\/])+$";
        Pattern pattern = Pattern.compile(strRegex);
        Matcher matcher = pattern.matcher(str_url);
        if (matcher.matches())
            return true;
        else {
            // When the pattern fails, the result falls back to a case-sensitive prefix test, so
            // any text starting with lowercase "http" returns true.
            return str_url.startsWith("http");
        }
    }

    /**
     * 从字符串中获取所有数字
     *
     * @param str
     * @return
     */
    public static String getAllNumberByStr(String str) {
        if (JudgeStringUtil.isEmpty(str))
            return "";

        StringBuffer strBuff = new StringBuffer();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Only ASCII 0 to 9 are kept, in order: "a1b-2" gives "12", and a string without
            // digits gives "".
            if ((str.charAt(i) >= 48 && str.charAt(i) <= 57)) {
                strBuff.append(charArray[i]);
            }
        }
        return strBuff.toString();
    }
}
