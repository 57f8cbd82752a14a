/*
 * Wraps one response-producing operation, and createInstance makes an empty response of the type
 * given as the subclass's generic argument.
 */
package com.bravinix.infrastructure.callback;

import com.bravinix.infrastructure.dto.AbstractResponseTO;
import com.bravinix.infrastructure.exception.DatacenterBusinessException;

import java.lang.reflect.ParameterizedType;

/**
 * WSCallback 的作用是為WSTemplate中execute(V, WSCallback)方法而存在
 * 
 * @see WSTemplate
 */
@SuppressWarnings("all")
public abstract class WSCallback<T extends AbstractResponseTO> {

    public abstract T doInOperation() throws DatacenterBusinessException;
    
    public final T createInstance() throws Exception{
        // Requires a direct subclass naming a concrete type that has a public no-argument
        // constructor.
        Class<T> responseClass = (Class<T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return responseClass.getConstructor().newInstance();
     }
}
