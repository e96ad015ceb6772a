/*
 * Callback through which a loaded Data object is handed to its receiver.
 */
package com.ellavel.rmrb.fragment;

import com.ellavel.entity.Data;

/**
 * 自定义数据读取接口
 */
public interface DataCallback
{
    void onDataLoaded(Data data);
}
