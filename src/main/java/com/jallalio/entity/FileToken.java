/*
 * Plain holder for one row of the FILE_TOKEN table: a generated row id, the owning user_id, an
 * expiration number and five strings of credential and request data. FileTokenDao fills it through
 * the eight-argument constructor when it reads rows, and reads it back through the getters when it
 * binds insert or update statements. For that reason the constructor's argument order must match
 * the DAO's column order.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "FILE_TOKEN".
 */
public class FileToken {

    /**
     * Stays null until the row is inserted, when the DAO writes back the row id SQLite assigned.
     */
    public Long id;
    public String user_id;
    public Long expiration;
    public String securityToken;
    public String accessKeyId;
    public String accessKeySecret;
    public String federatedUser;
    public String requestId;

    /**
     * Leaves every field null, so the DAO's in-place readEntity can fill it from a cursor.
     */
    public FileToken() {
    }

    public FileToken(Long id, String user_id, Long expiration, String securityToken, String accessKeyId, String accessKeySecret, String federatedUser, String requestId) {
        this.id = id;
        this.user_id = user_id;
        this.expiration = expiration;
        this.securityToken = securityToken;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.federatedUser = federatedUser;
        this.requestId = requestId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Long getExpiration() {
        return expiration;
    }

    public void setExpiration(Long expiration) {
        this.expiration = expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getFederatedUser() {
        return federatedUser;
    }

    public void setFederatedUser(String federatedUser) {
        this.federatedUser = federatedUser;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
