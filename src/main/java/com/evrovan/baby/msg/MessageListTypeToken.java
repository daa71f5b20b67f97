/*
 * Supplies Gson with the full ArrayList-of-Message type, which a plain class literal loses.
 */
package com.evrovan.baby.msg;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.db.gen.Message;

import java.util.ArrayList;

class MessageListTypeToken extends TypeToken<ArrayList<Message>> {
}
