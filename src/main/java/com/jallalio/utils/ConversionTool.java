/*
 * Converts raw temperature readings and user height and weight between metric and imperial display
 * forms, and builds the picker lists those values are chosen from. The unit choice comes from
 * SharedPreferencesUtils: getShowDistanceType selects feet/inches and pounds, and getShowTemType
 * selects Fahrenheit. Index helpers map a value to its position in the matching list and back. For
 * that reason getHeightIndex, getShowHeight, getWeightIndex and getShowWeight must count positions
 * the same way getHeight() and getWeight() build their lists.
 */
package com.jallalio.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * 单位转换
 * 
 *
 */
public class ConversionTool {
    // 转换摄氏度
    public static double returnCelsius ( double data ) {
        // Raw values carry an offset of 50, so 70 gives 20 °C.
        return data - 50 ;
    }

    // 转换华氏度
    public static double returnFahrenheit ( double data ) {
        // Worked example: raw 70 → 20 °C → 36 → 68 °F.
        double data_temp = returnCelsius ( data ) ;
        data_temp = 1.8 *data_temp ;
        data_temp = 32 + data_temp ;
        return data_temp ;
    }

    // 判断 以什么方式显示针对回调
    public static double returnTem ( double data, boolean tem_type ) {
        // true picks Fahrenheit and false picks Celsius.
        if ( tem_type ) {
            return returnFahrenheit (data) ;
        }
        else {
            return returnCelsius ( data ) ;
        }
    }

    // 针对显示，转换为摄氏度
    public static Double returnTemX(int data, boolean tem_type){
        // Returns Celsius whatever tem_type is: 30 becomes 30 + 20 - 50 = 0.
        return returnCelsius(data + 20);
    }

    public static ArrayList<String> getMetricSystemHeight(){
        ArrayList<String> list = new ArrayList<>();
        // 201 entries, so index i holds (50 + i) cm.
        for (int i = 50; i <= 250; i++){
            list.add(i+"cm");
        }
        return list;
    }

    public static ArrayList<String> getEnglishHeight(){
        ArrayList<String> list = new ArrayList<>();
        // Neighbouring centimetre values often truncate to the same inch, so an entry is added
        // only when it differs from the last one. For example, 51 cm and 52 cm both give 1'8", and
        // only one is kept.
        for (double i = 50.0; i <= 250.0; i++){
            String str = getEngLishHeight(i);
            if(i >= 51){
                String s = list.get(list.size()-1);
                if(!s.equals(str)){
                    list.add(str);
                }
            }else{
                list.add(str);
            }
        }
        return list;
    }

    public static String getEngLishHeight(Double height) {
        // Uses 0.394 inches per cm and truncates. For example, 180 → 70.92 → 70 inches → 5'10".
        double d = height * 0.394;
        int ft = (int) (d / 12);
        int in = ((int) d) % 12;
        return ft + "'" + in + "\"";
    }

    public static ArrayList<String> getMetricSystemWeight(){
        ArrayList<String> list = new ArrayList<>();
        for (int i = 20; i <= 150; i++){
            list.add(i+"kg");
        }
        return list;
    }

    public static ArrayList<String> getEnglishWeight(){
        ArrayList<String> list = new ArrayList<>();
        int start = 44,end = 330;
        for (int i = start ; i<= end;i++){
            // 287 entries, so index i holds (44 + i) Ib.
            list.add(i + "Ib");
        }
        return list;
    }

    /**
     * 获取我们需要显示的身高集合
     * @return
     */
    public static ArrayList<String> getHeight(){
        ArrayList<String> list;
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            list = getEnglishHeight();
        }else{
            list = getMetricSystemHeight();
        }
        return list;
    }

    /**
     * 获取我们需要显示得体重集合
     * @return
     */
    public static ArrayList<String> getWeight(){
        ArrayList<String> list;
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            list = getEnglishWeight();
        }else{
            list = getMetricSystemWeight();
        }
        return list;
    }

    public static String getHeight(Double height){
        if(height == null){
            // A missing height falls back to 180 cm.
            height = new Double(180);
        }
        StringBuffer str = new StringBuffer();
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            str.append(getEngLishHeight(height));
        }else{
            str.append(height.intValue()).append("cm");
        }
        return str.toString();
    }

    public static String getWeight(Double weight){
        if(weight == null){
            weight = new Double(65);
        }
        StringBuffer str = new StringBuffer();
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            // Pounds are weight*2.2 truncated, so 65 kg → "143Ib".
            str.append((int)(weight*2.2)).append("Ib");
        }else{
            str.append(weight.intValue()).append("kg");
        }
        return str.toString();
    }

    public static String getTime(Context context, int hour){
        // true selects the 24-hour form, where 24 shows as "0:00". Other hours use the full-width
        // colon, for example 9 → "9：00".
        if(SystemUtils.getTimeFormat(context)){
            if(hour == 24){
                return "0"+":00";
            }else{
                return hour+"："+"00";
            }
        }else{
            // In the 12-hour form, 0 and 24 map to "am:12：00", 12 maps to "pm:12：00" and 13 maps
            // to "pm:1：00".
            if(hour >= 12){
                if(hour == 12){
                    return "pm:"+hour+"："+"00";
                }else if(hour == 24){
                    return "am:"+(hour-12)+"："+"00";
                }else{
                    return "pm:"+(hour-12)+"："+"00";
                }
            }else{
                if(hour == 0){
                    return "am:"+12+"："+"00";
                }else{
                    return "am:"+hour+"："+"00";
                }
            }
        }
    }

    public static String getTemData(int celsius){
        String str;
        if(SharedPreferencesUtils.getInstance().getShowTemType()){
            // Converted from Celsius; the result is rounded to a whole degree.
            double fahrenheit = 32 + ( celsius * 1.8 );
            // For example, 25 °C → 77.0 → "77℉".
            str = Math.round(fahrenheit)+"\u2109";
        }else{
            str = celsius+"\u2103";
        }
        return str;
    }

    public static int getHeightIndex(Double height) {
        int index = 0;
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            ArrayList<String> list = new ArrayList<String>();
            String currnt = getEngLishHeight(height);
            // Rebuilds the same deduplicated list as getEnglishHeight and keeps the position of
            // the entry equal to the height's own feet/inch text. The index stays 0 if no entry
            // matches.
            for (double i = 50.0; i <= 250.0; i++){
                String str = getEngLishHeight(i);
                if(i >= 51){
                    String s = list.get(list.size()-1);
                    if(!s.equals(str)){
                        list.add(str);
                        if(currnt.equals(str)){
                            index = list.size()-1;
                        }
                    }
                }else{
                    list.add(str);
                    if(currnt.equals(str)){
                        index = list.size()-1;
                    }
                }
            }
        }else{
            // Metric lists start at 50 cm, so 180 → 130.
            index = (int)(height - 50);
        }
        return index;
    }

    /**
     * Reverses getHeightIndex. The index must lie within the current list, or list.get throws.
     */
    public static Double getShowHeight(Integer height) {
        Double cm = 180d,inches;
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            ArrayList<String> list = getEnglishHeight();
            // Parses text such as 5'10" back to 70 inches and divides by 0.394. So 5'10" becomes
            // about 177.7 cm, not the 180 that produced it.
            String[] strs = list.get(height).split("'");
            inches = Integer.parseInt(strs[0])*12+0.0;
            System.out.println(":"+inches);
            strs = strs[1].split("\"");
            cm = (inches+Integer.parseInt(strs[0]))/0.394;
        }else{
            cm = 50d+height;
        }
        return cm;
    }

    public static int getWeightIndex(Double weight) {
        int index = 0;
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            // For example, 65 kg → 143 lb, minus 44 → 99.
            double start = 44,end = weight * 2.2;;
            index = (int)(end - start);
        }else{
            index = (int)(weight - 20);
        }
        return index;
    }

    public static Double getShowWeight(Integer index) {
        // An imperial index i maps to (44.1 + i)/2.2 kg, so 99 → about 65.05 kg, which
        // getWeightIndex turns back into 99. A metric index i is 20 + i kg.
        Double kg = 0d,start = 44.1;
        if(SharedPreferencesUtils.getInstance().getShowDistanceType()){
            kg = (start+index)/2.2;
        }else{
            kg = 20d + index;
        }
        return kg;
    }

}
