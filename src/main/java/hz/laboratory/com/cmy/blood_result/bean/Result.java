package hz.laboratory.com.cmy.blood_result.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response data of verify/getResult: the results of one item.
 */
public class Result {
    private List<CheckListBean> checkList;

    public List<CheckListBean> getCheckList() {
        return checkList;
    }

    public static class CheckListBean {
        private String name;
        /**
         * The short (English) name; "short" is a Java keyword, so the field is renamed.
         */
        @SerializedName("short")
        private String shortName;
        private String scope;
        private String unit;
        /**
         * The value, with a trailing "↑" or "↓" when it is above or below the range.
         */
        private String targetValue;
        private boolean isNormal;

        public String getName() {
            return name;
        }

        public String getShort() {
            return shortName;
        }

        public String getScope() {
            return scope;
        }

        public String getUnit() {
            return unit;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public boolean isIsNormal() {
            return isNormal;
        }
    }
}
