package com.telvalin.lease.facecheck.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the OCR reply of the front side of an ID card.
 */
public class IdCardFrontEntity {
    private String risk_type;
    private WordsResultBean words_result;

    public String getRisk_type() {
        return risk_type;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    /** The recognised fields, keyed in the reply by their labels on the card. */
    public static class WordsResultBean {
        @SerializedName("姓名")
        private NameBean name;
        @SerializedName("公民身份号码")
        private IdNumBean id_num;
        @SerializedName("性别")
        private SexBean sex;
        @SerializedName("出生")
        private BirthdayBean birthday;

        public NameBean getName() {
            return name;
        }

        public IdNumBean getId_num() {
            return id_num;
        }

        public SexBean getSex() {
            return sex;
        }

        public BirthdayBean getBirthday() {
            return birthday;
        }

        /** Recognised name. */
        public static class NameBean {
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised ID number. */
        public static class IdNumBean {
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised sex text. */
        public static class SexBean {
            private String words;

            public String getWords() {
                return words;
            }
        }

        /** Recognised birthday. */
        public static class BirthdayBean {
            private String words;

            public String getWords() {
                return words;
            }
        }
    }
}
