/*
 * Plain Gson target with getters only. Each field stays null when its key is missing from the
 * reply, so callers must check each level before reading words.
 */
package com.telvalin.lease.facecheck.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the OCR reply of a driving licence.
 */
public class DriverLicenseEntity {
    /**
     * Null when the reply has no words_result key.
     */
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    /** The recognised fields, keyed in the reply by their labels on the card. */
    public static class WordsResultBean {
        /**
         * The SerializedName string, not the Java field name, decides which JSON key fills each
         * field: renaming the field keeps the mapping, while changing the string breaks it.
         */
        @SerializedName("姓名")
        private NameBean name;
        @SerializedName("证号")
        private IdNumBean id_num;
        @SerializedName("准驾车型")
        private CarModelBean car_model;
        @SerializedName("有效起始日期")
        private ValidStartDateBean start_date;
        @SerializedName("初次领证日期")
        private FirstDateBean first_date;

        public NameBean getName() {
            return name;
        }

        public IdNumBean getId_num() {
            return id_num;
        }

        public CarModelBean getCar_model() {
            return car_model;
        }

        public ValidStartDateBean getStart_date() {
            return start_date;
        }

        public FirstDateBean getFirst_date() {
            return first_date;
        }

        /** Recognised name. */
        public static class NameBean {
            /**
             * Each bean holds only the words string; it is null if the reply has no words under
             * that label.
             */
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised licence number. */
        public static class IdNumBean {
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised permitted vehicle class. */
        public static class CarModelBean {
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised start of validity. */
        public static class ValidStartDateBean {
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised first issue date. */
        public static class FirstDateBean {
            private String words;

            public String getWords() {
                return words;
            }
        }
    }
}
