/*
 * Carries one sync record that Gson reads from or writes to JSON, each public field mapped to the
 * key named in its SerializedName, which here matches the field name. The array fields are held as
 * Strings, not Java arrays.
 */
package com.jallalio.entity;

import com.google.gson.annotations.SerializedName;

public class SyncJsonEnity {
	 @SerializedName("k_date")
	 public int k_date;
	 @SerializedName("counts")
	 public int counts;
	 @SerializedName("my_plant_id")
	 public String my_plant_id;
	 @SerializedName("my_plant_light")
	 public int my_plant_light;
	 @SerializedName("my_plant_temperature_c")
	 public int my_plant_temperature_c;
	 @SerializedName("my_plant_humidity")
	 public int my_plant_humidity;
	 @SerializedName("temperature_c_array")//环境温度
	 public String temperature_c_array;
	 @SerializedName("light_array")
	 public String light_array;
	 @SerializedName("humidity_array")//土壤湿度
	 public String humidity_array;
}
