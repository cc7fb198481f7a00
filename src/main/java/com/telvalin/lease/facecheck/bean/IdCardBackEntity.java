/*
 * Holds a parsed recognition result for the back of an ID card. It carries top-level metadata
 * (direction, image status, log id, risk type) and a nested WordsResultBean with three labelled
 * text fields. Each field holds the recognised words and a box given by top, left, width and
 * height. Gson fills it: unannotated fields bind to JSON keys spelled exactly like the field
 * names, so renaming something like image_status or log_id would leave it unset. The three box
 * classes have the same shape but are separate types, so a box from one field cannot be assigned
 * to another.
 */
package com.telvalin.lease.facecheck.bean;

import com.google.gson.annotations.SerializedName;

public class IdCardBackEntity
{
    /**
     * Stays 0 when the key is absent from the response, so 0 cannot be told apart from a missing
     * value.
     */
    private int direction;
    private String image_status;
    /**
     * Kept as long because the identifier may exceed the int range.
     */
    private long log_id;
    /**
     * Stays null when the response carries no such key.
     */
    private String risk_type;

    /**
     * Null when the response has no words_result object, so callers must check it before reading
     * the three fields.
     */
    private WordsResultBean words_result;//识别后信息
    /**
     * Gson sets this independently of words_result, so it is not derived from how many of the
     * three fields are non-null.
     */
    private int words_result_num;//识别结果数

    public int getDirection()
    {
        return direction;
    }

    public String getImage_status()
    {
        return image_status;
    }

    public long getLog_id()
    {
        return log_id;
    }

    public String getRisk_type()
    {
        return risk_type;
    }

    public WordsResultBean getWords_result()
    {
        return words_result;
    }

    public int getWords_result_num()
    {
        return words_result_num;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setImage_status(String image_status)
    {
        this.image_status = image_status;
    }

    public void setLog_id(long log_id)
    {
        this.log_id = log_id;
    }

    public void setRisk_type(String risk_type)
    {
        this.risk_type = risk_type;
    }

    public void setWords_result(WordsResultBean words_result)
    {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num)
    {
        this.words_result_num = words_result_num;
    }

    /**
     * Groups the three labelled results; any of them is null when its label is missing from the
     * response.
     */
    public static class WordsResultBean
    {
        /**
         * The SerializedName annotation ties this field to the label "失效日期" in the response, so that label
         * text must stay exactly as written even though the Java name differs.
         */
        @SerializedName("失效日期")
        private ExpirationDateBean expiration_date;

        /**
         * Bound to the JSON key 签发日期; the Java name does not take part in matching.
         */
        @SerializedName("签发日期")
        private SignDateBean sign_date;

        /**
         * Bound to the JSON key 签发机关, which must match the response text exactly for Gson to fill
         * it.
         */
        @SerializedName("签发机关")
        private SignOrganizationBean sign_organization;

        public ExpirationDateBean getExpiration_date()
        {
            return expiration_date;
        }

        public SignDateBean getSign_date()
        {
            return sign_date;
        }

        public SignOrganizationBean getSign_organization()
        {
            return sign_organization;
        }

        public void setExpiration_date(ExpirationDateBean expiration_date)
        {
            this.expiration_date = expiration_date;
        }

        public void setSign_date(SignDateBean sign_date)
        {
            this.sign_date = sign_date;
        }

        public void setSign_organization(SignOrganizationBean sign_organization)
        {
            this.sign_organization = sign_organization;
        }

        /**
         * The recognised text for the 失效日期 label plus where it was found in the image.
         */
        public static class ExpirationDateBean
        {
            private LocationBeanXX location;
            /**
             * Raw recognised text with no date parsing; callers must interpret the format
             * themselves.
             */
            private String words;

            public LocationBeanXX getLocation()
            {
                return location;
            }

            public String getWords()
            {
                return words;
            }

            public void setLocation(LocationBeanXX location)
            {
                this.location = location;
            }

            public void setWords(String words)
            {
                this.words = words;
            }

            /**
             * Box of the expiry text; every int stays 0 if the location object lacks that key.
             */
            public static class LocationBeanXX
            {
                private int top;
                private int left;
                private int width;
                private int height;

                public int getTop()
                {
                    return top;
                }

                public int getLeft()
                {
                    return left;
                }

                public int getWidth()
                {
                    return width;
                }

                public int getHeight()
                {
                    return height;
                }

                public void setTop(int top)
                {
                    this.top = top;
                }

                public void setLeft(int left)
                {
                    this.left = left;
                }

                public void setWidth(int width)
                {
                    this.width = width;
                }

                public void setHeight(int height)
                {
                    this.height = height;
                }
            }
        }

        /**
         * Same layout as the expiry result, but uses its own box type LocationBean.
         */
        public static class SignDateBean
        {
            private LocationBean location;
            private String words;

            public LocationBean getLocation()
            {
                return location;
            }

            public String getWords()
            {
                return words;
            }

            public void setLocation(LocationBean location)
            {
                this.location = location;
            }

            public void setWords(String words)
            {
                this.words = words;
            }

            /**
             * Box of the sign-date text, read from the location object beside words.
             */
            public static class LocationBean
            {
                private int top;
                private int left;
                private int width;
                private int height;

                public int getTop()
                {
                    return top;
                }

                public int getLeft()
                {
                    return left;
                }

                public int getWidth()
                {
                    return width;
                }

                public int getHeight()
                {
                    return height;
                }

                public void setTop(int top)
                {
                    this.top = top;
                }

                public void setLeft(int left)
                {
                    this.left = left;
                }

                public void setWidth(int width)
                {
                    this.width = width;
                }

                public void setHeight(int height)
                {
                    this.height = height;
                }
            }
        }

        /**
         * Text and box for the organisation label, using the box type LocationBeanX.
         */
        public static class SignOrganizationBean
        {
            private LocationBeanX location;
            private String words;

            public LocationBeanX getLocation()
            {
                return location;
            }

            public String getWords()
            {
                return words;
            }

            public void setLocation(LocationBeanX location)
            {
                this.location = location;
            }

            public void setWords(String words)
            {
                this.words = words;
            }

            /**
             * Box of the organisation text; top and left place its corner, width and height give
             * its size.
             */
            public static class LocationBeanX
            {
                private int top;
                private int left;
                private int width;
                private int height;

                public int getTop()
                {
                    return top;
                }

                public int getLeft()
                {
                    return left;
                }

                public int getWidth()
                {
                    return width;
                }

                public int getHeight()
                {
                    return height;
                }

                public void setTop(int top)
                {
                    this.top = top;
                }

                public void setLeft(int left)
                {
                    this.left = left;
                }

                public void setWidth(int width)
                {
                    this.width = width;
                }

                public void setHeight(int height)
                {
                    this.height = height;
                }
            }
        }
    }
}
