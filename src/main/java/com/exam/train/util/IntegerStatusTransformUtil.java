/*
 * Turns numeric status codes, dictionary values and area ids into Chinese display labels, either
 * returning the label or writing it straight into a given TextView. Most methods are fixed if/else
 * chains over small integer codes, where codes that are not matched give an empty label or "其它".
 * The three dictionary lookups re-read and re-parse the JSON cached under the preference key
 * "selfCheckDict" on every call. The address lookup re-reads and parses the area tree file on
 * every call, so no state is kept between calls. The two initStatusData overloads build colored
 * SpannableStrings from bean fields and set them on the view.
 */
package com.exam.train.util;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.bean.AdminBean;
import com.exam.train.bean.SelfCheckDictBean;
import com.exam.train.bean.UserBean;
import com.exam.train.view.wheelview.WheelAddressBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntegerStatusTransformUtil {
    /*
     * 状态改名
     * */
    public static String getArrivalStatusStatusNameByStr(String status) {
        // A numeric string is mapped through the codes 0 to 4, and any other string, such as a
        // label that was already resolved, is returned as it is: "2" gives "已进场" while "已进场"
        // passes straight through.
        if (RegexManager.isNum(status)) {
            int status_int = Integer.valueOf(status);
            if (status_int == 0) {
                return "未进场";
            } else if (status_int == 1) {
                return "进场审核中";
            } else if (status_int == 2) {
                return "已进场";
            } else if (status_int == 3) {
                return "退场审核中";
            } else if (status_int == 4) {
                return "已退场";
            } else {
                // A numeric code outside 0 to 4 gives an empty label rather than echoing the
                // number back.
                return "";
            }
        } else {
            return status;
        }

    }

    /*
     * 初始化状态栏
     * */
    public static void initStatusData(TextView mTextView, UserBean bean) {
        // Both isRealName and workerStateName must be non-null, because their lengths are taken
        // before any other use.
        String isRealNameStr = bean.isRealName;
        int isRealNameStrLength = isRealNameStr.length();
        String isArrivalStr = bean.workerStateName;
        int isArrivalStrLength = isArrivalStr.length();
        ForegroundColorSpan blackFontColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));
        ForegroundColorSpan blackFontColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));
        ForegroundColorSpan blackFontColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));

        ForegroundColorSpan greenFontColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.text_red));
        ForegroundColorSpan redFontColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.green));

        ForegroundColorSpan greenFontColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.text_red));
        ForegroundColorSpan redFontColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.green));

        ForegroundColorSpan greenFontColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.text_red));
        ForegroundColorSpan redFontColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.green));


        // The text is laid out as label, one space, value, two spaces, label, one space, value.
        // The span offsets below depend on this exact layout, so changing any literal here means
        // changing the numbers 5 and 7 as well.
        SpannableString spannableString = new SpannableString(
                "实名认证" + " " + isRealNameStr
                        + "  " + "进场信息" + " " + isArrivalStr);
        spannableString.setSpan(blackFontColorSpan, 0, 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(redFontColorSpan, 0, 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first five characters are the four-character label plus its space, so the real-name
        // value always starts at index 5.
        spannableString.setSpan(blackFontColorSpan2, 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A value containing 未 or 不 is drawn in R.color.text_red and any other value in
        // R.color.green; the same rule is applied to the arrival value further down.
        if (bean.isRealName.contains("未") || bean.isRealName.contains("不")) {
            spannableString.setSpan(greenFontColorSpan, 5, 5 + isRealNameStrLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(redFontColorSpan2, 5, 5 + isRealNameStrLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The gap between the two values is two spaces, the second four-character label and one
        // space, 7 characters in all. With a 3-character real-name value, the gap covers indexes 8
        // to 15 and the arrival value starts at index 15.
        spannableString.setSpan(blackFontColorSpan3, 5 + isRealNameStrLength, 5 + isRealNameStrLength + 7, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bean.workerStateName.contains("未") || bean.workerStateName.contains("不")) {
            spannableString.setSpan(greenFontColorSpan3, 5 + isRealNameStrLength + 7, 5 + isRealNameStrLength + 7 + isArrivalStrLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(redFontColorSpan3, 5 + isRealNameStrLength + 7, 5 + isRealNameStrLength + 7 + isArrivalStrLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(spannableString);
    }

    /*
     * 初始化状态栏
     * */
    public static void initStatusData(TextView mTextView, AdminBean bean) {
        // isRealName must be non-null, because its length is read before anything else.
        String isRealNameStr = bean.isRealName;
        int isRealNameStrLength = isRealNameStr.length();
        ForegroundColorSpan blackFontColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));
        ForegroundColorSpan blackFontColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));
        ForegroundColorSpan blackFontColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));

        ForegroundColorSpan greenFontColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.text_red));
        ForegroundColorSpan redFontColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.green));

        ForegroundColorSpan greenFontColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.text_red));
        ForegroundColorSpan redFontColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.green));

        ForegroundColorSpan greenFontColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.text_red));
        ForegroundColorSpan redFontColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.green));


        // Only the real-name part is shown here, so the string is the label, a space and the
        // value, and the value again starts at index 5.
        SpannableString spannableString = new SpannableString(
                "实名认证" + " " + isRealNameStr);
        spannableString.setSpan(blackFontColorSpan, 0, 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(redFontColorSpan, 0, 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blackFontColorSpan2, 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same color rule as the UserBean overload: text containing 未 or 不 takes R.color.text_red,
        // and everything else takes R.color.green.
        if (bean.isRealName.contains("未") || bean.isRealName.contains("不")) {
            spannableString.setSpan(greenFontColorSpan, 5, 5 + isRealNameStrLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(redFontColorSpan2, 5, 5 + isRealNameStrLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(blackFontColorSpan3, 5 + isRealNameStrLength, 5 + isRealNameStrLength + 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(redFontColorSpan3, 5 + isRealNameStrLength + 0, 5 + isRealNameStrLength + 0 + 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    /*
     * 通过一个id数组获得它的位置名称
     * */
    public static void showAddressNameByIdArray(TextView mTextView, String address) {
        // An empty or blank address returns early and leaves the view's current text untouched.
        if (JudgeStringUtil.isEmpty(address)) {
            return;
        }
        // The address may be a JSON string array or a comma-separated list; when JSON parsing
        // yields null, the raw text is split on commas instead.
        String[] addressStrArray = MyFunc.jsonParce(address, String[].class);
        if (addressStrArray == null) {
            addressStrArray = address.split(",");
        }
        if (addressStrArray.length == 0) {
            return;
        }
        // Only the last id is looked up, so for "1,12,123" the search is for "123".
        String lastId = addressStrArray[addressStrArray.length - 1];
        // The area tree is read from the file named by MyConstant.AREA_TREE_NAME and parsed with
        // Gson on every call; if it holds no entries, the view is left unchanged.
        String provinces_json = FileSdcardUtil.readDataFromSD(new File(Tools.createAppPath(MyConstant.AREA_TREE_NAME)));
        WheelAddressBean[] mProvinceData = new Gson().fromJson(provinces_json, WheelAddressBean[].class);
        if (JudgeArrayUtil.isHasData(mProvinceData)) {
            List<WheelAddressBean> mProvinceList = new ArrayList<>();
            mProvinceList.addAll(Arrays.asList(mProvinceData));
            if (JudgeArrayUtil.isHasData(mProvinceList)) {
                for (int i = 0; i < mProvinceList.size(); i++) {
                    WheelAddressBean tempProvinceBean = mProvinceList.get(i);
                    // A province match sets its fullName and returns at once. A city or area match
                    // sets the text but only ends its own inner loop, so the scan carries on
                    // through the remaining entries.
                    if (tempProvinceBean.id.equals(lastId)) {
                        mTextView.setText(tempProvinceBean.fullName);
                        return;
                    } else {
                        if (tempProvinceBean.children != null) {
                            for (int j = 0; j < tempProvinceBean.children.size(); j++) {
                                WheelAddressBean.City tempCityBean = tempProvinceBean.children.get(j);
                                if (tempCityBean.id.equals(lastId)) {
                                    mTextView.setText(tempCityBean.fullName);
                                    break;
                                } else {
                                    if (tempCityBean.children != null) {
                                        for (int k = 0; k < tempCityBean.children.size(); k++) {
                                            WheelAddressBean.City.Area tempAreaBean = tempCityBean.children.get(k);
                                            if (tempAreaBean.id.equals(lastId)) {
                                                mTextView.setText(tempAreaBean.fullName);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * 通过value获取人员类型
     * */
    public static void showPeopleTypeNameById(TextView mTextView, String value) {
        // The dictionary is parsed from the JSON saved under the preference key "selfCheckDict";
        // when that yields null, nothing happens. Once it parses, selfCheckPersonType must be
        // present. Every entry is checked, so with duplicate values the last matching name wins. A
        // blank value, or no match, leaves the view's text as it was.
        SelfCheckDictBean dictBean = MyFunc.jsonParce(PrefereUtil.getString("selfCheckDict"), SelfCheckDictBean.class);
        if (dictBean != null) {
            for (int i = 0; i < dictBean.selfCheckPersonType.size(); i++) {
                if (JudgeStringUtil.isHasData(value) && JudgeStringUtil.isHasData(dictBean.selfCheckPersonType.get(i).value)) {
                    if (value.equals(dictBean.selfCheckPersonType.get(i).value)) {
                        mTextView.setText(dictBean.selfCheckPersonType.get(i).name);
                    }
                }
            }
        }
    }

    /*
     * 通过value获取返回广东路线类型
     * */
    public static void showBackGuangDongWayById(TextView mTextView, String value) {
        // Same lookup as showPeopleTypeNameById, but over the backToGuangDongWay list, which must
        // be present once the dictionary parses.
        SelfCheckDictBean dictBean = MyFunc.jsonParce(PrefereUtil.getString("selfCheckDict"), SelfCheckDictBean.class);
        if (dictBean != null) {
            for (int i = 0; i < dictBean.backToGuangDongWay.size(); i++) {
                if (JudgeStringUtil.isHasData(value) && JudgeStringUtil.isHasData(dictBean.backToGuangDongWay.get(i).value)) {
                    if (value.equals(dictBean.backToGuangDongWay.get(i).value)) {
                        mTextView.setText(dictBean.backToGuangDongWay.get(i).name);
                    }
                }
            }
        }
    }

    /*
     * 通过value获取健康状况
     * */
    public static void showHealthStatusNameById(TextView mTextView, String value) {
        // Same lookup again, over the healthStatus list; a blank value matches nothing, so the
        // view keeps whatever it already showed.
        SelfCheckDictBean dictBean = MyFunc.jsonParce(PrefereUtil.getString("selfCheckDict"), SelfCheckDictBean.class);
        if (dictBean != null) {
            for (int i = 0; i < dictBean.healthStatus.size(); i++) {
                if (JudgeStringUtil.isHasData(value) && JudgeStringUtil.isHasData(dictBean.healthStatus.get(i).value)) {
                    if (value.equals(dictBean.healthStatus.get(i).value)) {
                        mTextView.setText(dictBean.healthStatus.get(i).name);
                    }
                }
            }
        }
    }


    /*
     * 通过状态值获取审核状态
     * */
    public static void getReportStatusNameByInt(TextView mTextView, int status) {
        // Codes 0 to 3 get fixed labels; anything else, including negative codes, shows "其它"
        // rather than an empty text.
        if (status == 0) {
            mTextView.setText("未送审");
        }  else if (status == 1) {
            mTextView.setText("审核中");
        }  else if (status == 2) {
            mTextView.setText("已退回");
        } else if (status == 3) {
            mTextView.setText("审核完成");
        } else {
            mTextView.setText("其它");
        }
    }


    /*
     * 通过状态值获取审核状态
     * */
    public static void getComplainStatusNameByInt(TextView mTextView, int status) {
        // Same mapping as getReportStatusNameByInt but kept as a separate method, so changing one
        // does not change the other.
        if (status == 0) {
            mTextView.setText("未送审");
        }  else if (status == 1) {
            mTextView.setText("审核中");
        }  else if (status == 2) {
            mTextView.setText("已退回");
        } else if (status == 3) {
            mTextView.setText("审核完成");
        } else {
            mTextView.setText("其它");
        }
    }


    /*
     * 通过状态值获取培训状态
     * */
    public static void getTrainStatusNameByInt(TextView mTextView, int status) {
        // 0, 1 and 2 get labels; any other code clears the view by setting an empty string.
        if (status == 0) {
            mTextView.setText("未开始");
        } else if (status == 1) {
            mTextView.setText("进行中");
        } else if (status == 2) {
            mTextView.setText("已结束");
        } else {
            mTextView.setText("");
        }
    }

    /*
     * 通过状态值获取培训类型
     * */
    public static void getTrainTypeNameByInt(TextView mTextView, int status) {
        // Codes start at 1 here, so 0 falls into the else branch and clears the view like any
        // unknown code.
        if (status == 1) {
            mTextView.setText("自学考试");
        } else if (status == 2) {
            mTextView.setText("进场培训");
        } else if (status == 3) {
            mTextView.setText("智能答题");
        } else if (status == 4) {
            mTextView.setText("日常培训");
        } else {
            mTextView.setText("");
        }
    }

    /*
     * 通过状态值获取工资状态
     * */
    public static String getSendSalaryStatusNameByInt(int status) {
        // The label is returned rather than set, so callers place it themselves; codes outside 0
        // to 4 give an empty string.
        if (status == 0) {
            return "未发放";
        } else if (status == 1) {
            return "已发放";
        } else if (status == 2) {
            return "已到账";
        } else if (status == 3) {
            return "已退款";
        } else if (status == 4) {
            return "发放失败";
        }  else {
            return "";
        }
    }


    /*
     * 通过状态值获取性别
     * */
    public static String getSexNameByInt(int sex) {

        // 0 maps to 男 and 1 to 女; any other value, such as -1, gives an empty string.
        if (sex == 0) {
            return "男";
        } else if (sex == 1) {
            return "女";
        } else {
            return "";
        }
    }

    /*
     * 通过状态值获取处理状态
     * */
    public static String getSubmitStatusNameByInt(int status) {
        // Only 1 and 2 are known; 0 and every other code give an empty string.
        if (status == 1) {
            return "处理中";
        } else if (status == 2) {
            return "已结办";
        } else {
            return "";
        }
    }


}
