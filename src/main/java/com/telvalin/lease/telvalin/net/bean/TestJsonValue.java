/*
 * Supplies fixed JSON reply bodies as public String constants, each shaped like a server response
 * for one kind of request. Every body opens with the same success pair, resultCode 0 and a success
 * message, and then adds the payload fields for that reply. The class has no methods and no
 * mutable state. Each value is a constant expression, so javac copies the text into every class
 * that references it, and an edit here only reaches those classes once they are recompiled. The
 * charge-rule body is by far the largest and nests car grade, day type and rule lists; the other
 * bodies are flat objects with a few numeric fields.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 各接口返回的测试JSON值
 */
public class TestJsonValue {
     /**
      * Login reply that adds a numeric userId and a quoted token to the success pair. The literal
      * is split with + across two lines, but both halves are literals, so the joined text is one
      * constant fixed at compile time and nothing is concatenated at runtime. userId is an
      * unquoted JSON number, 123456, which fits an int as well as a long, while token is quoted
      * and reads as a string. Any edit to the token text must keep the closing quote and brace
      * that the second literal supplies, or the body stops being valid JSON.
      */
     public static final String REGISTER_OR_LOGIN_JSON = "{\"resultCode\":0,\"message\":\"成功\",\"userId\":123456," +
            "\"token\":\"TOKEN_PLACEHOLDER" + "\"}";
    /**
     * Carries only the success pair with no payload at all, so a reader that maps it onto a bean
     * with more fields leaves those fields at whatever values the bean starts with. Its text
     * matches GET_UNFINISHED_ORDER character for character. Java interns string constants with
     * equal contents, so both names refer to the same String object and == between them is true.
     */
    public static final String GET_VERIFICATION_CODE_JSON = "{\"resultCode\":0,\"message\":\"成功\"}";
    /**
     * Nests ruleList (carGradeId 1 to 4), then dayList (dayType 1 and 2), then realTimeRules and
     * appointmentRules. ruleType 1 entries carry one price and unit; ruleType 2 entries leave
     * those empty and put labelled entries in priceList, except costType 5, which has both. Prices
     * are JSON strings, some empty, not numbers. Entries run costType 1, 8, 9, 2, 3 to 7, 10, so
     * array position does not match costType. Each time segment starts one second after the
     * previous ends, and the last wraps midnight (21:00:01 to 06:00:00). Example: grade 2, dayType
     * 1 mileage is 1.2 yuan per km, so 10 km reads 12.0.
     */
    public static final String ORDER_CHARGE_RULE_JSON = "{\"resultCode\":0,\"message\":\"成功\"," +
            "\"ruleList\":[{\"carGradeId\":1," +
            "\"dayList\":[{\"dayType\":1," +
            "\"realTimeRules\":[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"12.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"0.4\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.50\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"0.80\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}," +
            "{\"dayType\":2,\"realTimeRules\":[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"14.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"0.8\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.40\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.70\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"1.00\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}]}," +
            "{\"carGradeId\":2,\"dayList\":" +
            "[{\"dayType\":1,\"realTimeRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"19.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"1.2\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.50\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"0.80\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}," + "{\"dayType\":2,\"realTimeRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"14.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"1.6\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.40\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.70\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"1.00\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}]}," +
            "{\"carGradeId\":3,\"dayList\":" +
            "[{\"dayType\":1,\"realTimeRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"12.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"2.0\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.50\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"0.80\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}," +
            "{\"dayType\":2,\"realTimeRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"14.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"2.4\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.40\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.70\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"1.00\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}]}," +
            "{\"carGradeId\":4,\"dayList\":" +
            "[{\"dayType\":1,\"realTimeRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"12.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"2.8\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.50\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.00\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"0.80\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}," +
            "{\"dayType\":2,\"realTimeRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"14.80\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":8,\"name\":\"送车费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":9,\"name\":\"代驾费用\",\"price\":\"0.00\",\"unit\": \"元\"}," +
            "{\"ruleType\":1,\"costType\":2,\"name\":\"车辆使用里程费\",\"price\":\"3.2\",\"unit\": \"元/公里\"}," +
            "{\"ruleType\":2,\"costType\":3,\"name\":\"车辆使用时长费（分段计价）\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"06:00:00-10:00:00\",\"beginTime\":\"06:00:00\",\"endTime\":\"10:00:00\",\"price\":\"0.40\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"10:00:01-17:00:00\",\"beginTime\":\"10:00:01\",\"endTime\":\"17:00:00\",\"price\":\"0.70\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"17:00:01-21:00:00\",\"beginTime\":\"17:00:01\",\"endTime\":\"21:00:00\",\"price\":\"0.80\",\"unit\":\"元/分钟\"}," +
            "{\"label\":\"21:00:01-06:00:00\",\"beginTime\":\"21:00:01\",\"endTime\":\"06:00:00\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":4,\"name\":\"能源使用费\",\"price\":\"\",\"unit\":\"\",\"priceList\":[{\"label\":\"电能\",\"price\":\"0.45\",\"unit\":\"元/公里\"}," +
            "{\"label\":\"燃油\",\"price\":\"0.70\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":5,\"name\":\"代客还车费\",\"price\":\"0.75\",\"unit\":\"元/公里\",\"priceList\":" +
            "[{\"label\":\"用户目的地至车辆出发场站的距离（公里），送车距离免费。\",\"price\":\"\",\"unit\":\"\"}]}," +
            "{\"ruleType\":2,\"costType\":6,\"name\":\"等候费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"车辆到达5分钟后加收等候费\",\"price\":\"1.50\",\"unit\":\"元/分钟\"}]}," +
            "{\"ruleType\":2,\"costType\":7,\"name\":\"远途费\",\"price\":\"\",\"unit\":\"\",\"priceList\":" +
            "[{\"label\":\"用车超出20.0公里后，加收远途费\",\"price\":\"1.00\",\"unit\":\"元/公里\"}]}," +
            "{\"ruleType\":2,\"costType\":10,\"name\":\"远程调度费\",\"price\":\"\",\"unit\": \"\",\"priceList\":" +
            "[{\"label\":\"当附近车辆较少时，用户可自行选择调度远处车辆配送到指定位置，调度补偿费用全部给到司机。\",\"price\":\"\",\"unit\":\"\"}]}]," +
            "\"appointmentRules\":" +
            "[{\"ruleType\":1,\"costType\":1,\"name\":\"最低费用\",\"price\":\"26.00\",\"unit\":\"元\"}]}]}]}";

    /**
     * Unlike BOOK_DELIVERY_ORDER this reply has no orderId or any other order field, so it reports
     * success without naming an order. Code that looks up an order id, countdown or order object
     * in it finds nothing, and a bean mapped from it keeps its starting values for every field
     * other than resultCode and message.
     */
    public static final String GET_UNFINISHED_ORDER="{\"resultCode\":0,\"message\":\"成功\"}";//获取未完成订单
    /**
     * Adds orderId 1222 and countdown 600000 as unquoted JSON numbers, and these are the only
     * payload fields. 600000 is exactly half of the reserveTime value 1200000 in
     * GET_DELIVERY_ORDER_APPOINTMENT_RULE. Both stay far below the int limit of 2147483647, so
     * either int or long fields can hold them without overflow. Because the values are bare
     * numbers rather than strings, a reader that maps countdown onto a String field gets different
     * handling than one that maps it onto a number.
     */
    public static final String  BOOK_DELIVERY_ORDER="{\"resultCode\":0,\"message\":\"成功\",\"orderId\":1222,\"countdown\":600000}";
    /**
     * All four payload fields are unquoted integers, unlike the quoted price strings in
     * ORDER_CHARGE_RULE_JSON, so they map straight onto numeric fields with no parsing step. The
     * text is split across two literals joined with +, which still forms a single compile-time
     * constant; the break falls between two fields, after the comma, so each half alone is not
     * valid JSON and only the joined string parses. reserveTime 1200000 is the largest value here
     * and still fits an int.
     */
    public static final String GET_DELIVERY_ORDER_APPOINTMENT_RULE="{\"resultCode\":0,\"message\":\"成功\",\"serviceBeginTime\":1000,\"serviceEndTime\":100," +
                                                                     "\"serviceDays\":3,\"reserveTime\":1200000}";
    /**
     * Besides the success pair, the only payload field is isDefault. It arrives as the JSON number
     * 0, not as true or false, so the field that reads it needs a numeric type rather than a
     * boolean one for the text as written. Like the other flat replies, the whole body sits on one
     * literal with no concatenation.
     */
    public static final String CANCEL_DELIVERY_ORDER="{\"resultCode\":0,\"message\":\"成功\",\"isDefault\":0}";


    /**
     * idleVehicles is an array of three objects, each holding lng and lat as unquoted decimals
     * with seven fractional digits, which a double holds without visible loss. JSON keys are
     * matched by name, so the lng-before-lat order inside each object and the extra space after
     * the first lat colon do not change how the body parses. The three points lie within about
     * 0.0061 degrees of longitude and just under 0.01 degrees of latitude of one another, and the
     * array order carries no sorting.
     */
    public static final String  LIST_DELIVERY_ORDER_IDLE_VEHICLES="{\"resultCode\":0,\"message\":\"成功\",\"idleVehicles\":[{\"lng\":106.3183476,\"lat\": 36.3223456},{\"lng\":106.3122456,\"lat\":36.3123656},{\"lng\":106.3153456,\"lat\":36.3133456}]}";
}
