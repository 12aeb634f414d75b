/*
 * Delivers a typed result on success, or a status code and message.
 */
package com.jallalio.net.inter;

public interface onBasiListener<T>
{
    void onSucess(T data);

    void onFail(int status,String msg);

}
