/*
 * Captures the full generic type DataInfo<String> so Gson can deserialize into it.
 */
package com.evrovan.baby.login;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.pojo.DataInfo;

class DataInfoStringType extends TypeToken<DataInfo<String>> {

}
