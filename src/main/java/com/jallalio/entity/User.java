/*
 * Mutable data holder for one user's account, profile and change timestamps, exposed both as
 * public fields and as getter/setter pairs that read and write those fields directly, with no
 * checks. In this program MenuFragment shows its email and logo. MyGardenFragment uses its
 * password as the key for loading the plant list, and when a plant is deleted offline it stamps
 * my_plant_update_time and saves the user through DataUtils.
 */
package com.jallalio.entity;

public class User {

    public Long id;
    public String email;
    public String password;
    public String moblie;
    public String nickname;
    public String logo;//头像
    /**
     * The numeric, flag and timestamp fields start from boxed defaults rather than null, so a user
     * built with either short constructor can have these fields unboxed without a
     * NullPointerException. id, the text fields, status and file_url still start as null.
     */
    public Integer Countryid = new Integer(0);
    public Integer cityid = new Integer(0);
    public Boolean sex = new Boolean(false);
    public Double height = new Double(180);
    public Double weight = new Double(65);
    /**
     * Each instance gets its own three-byte array from this initializer. The getter and setter
     * pass the array reference through as is, so writing into the array returned by getBrith
     * changes this user.
     */
    public byte[] brith = new byte[]{90, 0, 0};
    public Long user_info_update_time = new Long(0);
    public Integer status;
    public Long user_sys_update_time = new Long(0);
    public Long my_plant_update_time = new Long(0);
    /**
     * Unlike the other three update times, which start at 0, this one starts from a fixed non-zero
     * value.
     */
    public Long help_pic_update_time = new Long(1435131876000l);
    public Integer plant_data_max_version = new Integer(0);
    public String file_url;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field from its argument and overwrites the defaults above. Passing null for
     * Countryid, sex, height or any timestamp therefore leaves that field null, where the shorter
     * constructors would have kept the default.
     */
    public User(Long id, String email, String password, String moblie, String nickname, String logo, Integer Countryid, Integer cityid, Boolean sex, Double height, Double weight, byte[] brith, Long user_info_update_time, Integer status, Long user_sys_update_time, Long my_plant_update_time, Long help_pic_update_time, Integer plant_data_max_version, String file_url) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.moblie = moblie;
        this.nickname = nickname;
        this.logo = logo;
        this.Countryid = Countryid;
        this.cityid = cityid;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.brith = brith;
        this.user_info_update_time = user_info_update_time;
        this.status = status;
        this.user_sys_update_time = user_sys_update_time;
        this.my_plant_update_time = my_plant_update_time;
        this.help_pic_update_time = help_pic_update_time;
        this.plant_data_max_version = plant_data_max_version;
        this.file_url = file_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getCountryid() {
        return Countryid;
    }

    public void setCountryid(Integer Countryid) {
        this.Countryid = Countryid;
    }

    public Integer getCityid() {
        return cityid;
    }

    public void setCityid(Integer cityid) {
        this.cityid = cityid;
    }

    public Boolean getSex() {
        return sex;
    }

    public void setSex(Boolean sex) {
        this.sex = sex;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public byte[] getBrith() {
        return brith;
    }

    public void setBrith(byte[] brith) {
        this.brith = brith;
    }

    public Long getUser_info_update_time() {
        return user_info_update_time;
    }

    public void setUser_info_update_time(Long user_info_update_time) {
        this.user_info_update_time = user_info_update_time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUser_sys_update_time() {
        return user_sys_update_time;
    }

    public void setUser_sys_update_time(Long user_sys_update_time) {
        this.user_sys_update_time = user_sys_update_time;
    }

    public Long getMy_plant_update_time() {
        return my_plant_update_time;
    }

    /**
     * MyGardenFragment sets this to System.currentTimeMillis() when it marks a plant deleted
     * without a network connection, then saves the user.
     */
    public void setMy_plant_update_time(Long my_plant_update_time) {
        this.my_plant_update_time = my_plant_update_time;
    }

    public Long getHelp_pic_update_time() {
        return help_pic_update_time;
    }

    public void setHelp_pic_update_time(Long help_pic_update_time) {
        this.help_pic_update_time = help_pic_update_time;
    }

    public Integer getPlant_data_max_version() {
        return plant_data_max_version;
    }

    public void setPlant_data_max_version(Integer plant_data_max_version) {
        this.plant_data_max_version = plant_data_max_version;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
