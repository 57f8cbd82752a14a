/*
 * Gives every transfer object a reflective toString listing its non-final fields. It walks from
 * the runtime class up through each superclass until it reaches AbstractTO. Arrays print element
 * by element; other values use String.valueOf, so null shows as null.
 */
package com.bravinix.infrastructure.dto;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractTO implements Serializable {

    private static final long serialVersionUID = -6541432930124103093L;

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        Class<?> thisClass = this.getClass();
        buf.append(thisClass.getName());
        buf.append("{");
        buf.append(toString(thisClass));
        buf.append("}");
        return buf.toString();
    }

    /**
     * Reads the class's declared fields, private ones included, then recurses into the superclass,
     * so a request prints its subclass fields first and AbstractRequestTO's header last.
     */
    private final String toString(Class<?> objClass) {
        final StringBuffer buf = new StringBuffer();
        final Field[] fields = objClass.getDeclaredFields();
        for (int index = 0; index < fields.length; index++) {
            // Final fields, including every serialVersionUID, are skipped.
            if (!Modifier.isFinal(fields[index].getModifiers())) {
                try {
                    // The prior accessibility flag is restored after each read.
                    boolean accessible = fields[index].isAccessible();
                    fields[index].setAccessible(true);
                    Object value = fields[index].get(this);
                    fields[index].setAccessible(accessible);
                    buf.append("[");
                    buf.append(fields[index].getName());
                    buf.append("=");
                    buf.append(toString(value));
                    buf.append("]");
                } catch (IllegalAccessException e) {
                    // ignore
                }
            }
        }
        // 追蹤 Super Class Info
        Class<?> superClass = objClass.getSuperclass();
        // Stops at AbstractTO, whose only field is final; a class extending AbstractTO directly
        // prints just its own fields.
        if (!superClass.equals(AbstractTO.class)) {
            buf.append(toString(superClass));
        }
        return buf.toString();
    }

    private final String toString(Object value) {
        // Arrays recurse per element, e.g. new int[]{1,2} prints as {1}{2}, and nested arrays nest
        // braces.
        if (value != null && value.getClass().isArray()) {
            StringBuffer buf = new StringBuffer();
            int length = Array.getLength(value);
            for (int index = 0; index < length; index++) {
                buf.append("{");
                buf.append(toString(Array.get(value, index)));
                buf.append("}");
            }
            return buf.toString();
        } else
            return String.valueOf(value);
    }

}
