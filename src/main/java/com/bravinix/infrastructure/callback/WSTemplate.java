/*
 * Runs one web-service call as a fixed sequence: validate the request, invoke the callback, build
 * a response from any failure, then record timing. execute passes the request to validator, which
 * checks the request, its inherited header, AbstractVO fields declared on the request, and
 * AbstractVO elements of collections one level down. Violations are handed to
 * ErrorHandler.throwError as ERR0004. A DatacenterBusinessException yields a fresh response of the
 * callback's type holding its errors, and any other exception yields one holding a single mapped
 * error and is logged. Elapsed milliseconds and a status of 0 or -1 then go to the injected
 * TraceAccessInfo.
 */
package com.bravinix.infrastructure.callback;

import com.bravinix.infrastructure.domain.AbstractVO;
import com.bravinix.infrastructure.dto.AbstractRequestTO;
import com.bravinix.infrastructure.dto.AbstractResponseTO;
import com.bravinix.infrastructure.exception.DatacenterBusinessException;
import com.bravinix.infrastructure.exception.handler.ErrorHandler;
import com.bravinix.infrastructure.log.TraceAccessInfo;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * WSTemplate 類別主要是提供對閘道器服務的service 運作提供一個作業的樣板，其優點包含方法樣板不被侵入性，
 * 減化了提供閘道器服務之程式撰寫的複雜度與減少例外處理被遺漏的情形。
 * <p/>
 * Example：
 * <p/>
 * <pre>
 * wsTemplate.execute(requestTO, new WSCallback&lt;SomeResponseTO&gt;() {
 * 	public SomeResponseTO doInOperation() throws DatacenterBusinessException {
 * 		return .....;
 * 	}
 * })
 * </pre>
 * 
 * @see WSCallback
 */

public class WSTemplate {
    /**
     * Shared by all instances and built once, when the class loads, from the default validation
     * provider.
     */
    private static Validator validator;

    static {
        validator = Validation.buildDefaultValidatorFactory().getValidator();

    }
    @Autowired
    private TraceAccessInfo traceAccessInfo;

    /**
     * Errors from execute are logged under the ErrorHandler category.
     */
    private static final Logger logger = Logger.getLogger(ErrorHandler.class);

    /**
     * execute Web Service logic.
     */
    public <T extends AbstractResponseTO, V extends AbstractRequestTO> T execute(V requestTO, WSCallback<T> action) {
        long startTime = System.nanoTime();
        T responseTO = null;
        // Stays -1 unless both validation and the callback complete, and is the status passed to
        // the trace log.
        int result = -1;
        try {
            // An exception from validation skips doInOperation and lands in the catch blocks
            // below.
            validator(requestTO);
            responseTO = action.doInOperation();
            result = 0;
        } catch (DatacenterBusinessException e) {
            // A business failure is answered with a new empty response of the callback's declared
            // type.
            try {
                responseTO =action.createInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            responseTO.setErrorMessage(e.getErrors());
        } catch (Exception e) { // 執行時期例外
                             try {
                                responseTO =action.createInstance();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
            // Other failures get a fresh set holding one entry produced by
            // ErrorHandler.mapRuntimeException.
            responseTO.setErrorMessage(new HashSet<>());
            responseTO.getErrorMessage().add(ErrorHandler.mapRuntimeException(e));
            StringBuffer sb = new StringBuffer();
            // get the caller
            StackTraceElement methodCaller = Thread.currentThread().getStackTrace()[2];

            // Index 2 of the current stack is execute's caller (0 is getStackTrace and 1 is
            // execute), so the message names the calling class and method. The request prints
            // through AbstractTO's reflective toString.
            sb.append("\n Unable to process your request.\n");
            sb.append(" Web Services Name: " + methodCaller.getClassName());
            sb.append(": Method Name: " + methodCaller.getMethodName());
            sb.append("\n RequestTO values: " + requestTO);
            logger.error(sb.toString(), e);
        }
        // Elapsed nanoseconds divided by 1000000 give whole milliseconds, e.g. 2500000 ns logs as
        // 2.
        long responseTime = System.nanoTime() - startTime;
        // Tracing failures are caught and only warned about, so the response built above is still
        // returned.
        try{
          traceAccessInfo.log(result, responseTime/1000000);
        }catch(Exception e){
            logger.warn("Can't trace any log." + e);
        }
        return responseTO;
    }

    /**
     * RequestTO Validation.
     * 
     */
    public <V extends AbstractRequestTO> void validator(V requestTO) throws DatacenterBusinessException,
            IllegalArgumentException, IllegalAccessException {
        // Violations from every validated object accumulate in this one buffer and are reported
        // together at the end.
        StringBuffer sb = new StringBuffer();
        validatorValue(requestTO, sb);
        // Nested objects are checked only when the request itself has no violations, so a
        // top-level failure hides deeper ones.
        if (sb.length() == 0) {
            validatorValue(requestTO.getHeader(), sb);
            // getDeclaredFields returns only fields declared on the request's own class, not
            // inherited ones; the header lives in AbstractRequestTO, hence the separate check
            // above.
            for (Field field : requestTO.getClass().getDeclaredFields()) {
                // 如果是 AbstractVO
                if (AbstractVO.class.isAssignableFrom(field.getType())) {
                    // Lets private fields be read; the reflective read may throw
                    // IllegalAccessException, which execute's general catch handles.
                    field.setAccessible(true);
                    Object object = field.get(requestTO);

                    if (object != null) {
                        validatorValue(object, sb);
                        // One level further, only collections declared on the VO are scanned and
                        // their AbstractVO elements validated; VO-typed fields of the VO are not
                        // visited.
                        for (Field field2 : object.getClass().getDeclaredFields()) {
                            if (Collection.class.isAssignableFrom(field2.getType())) {
                                field2.setAccessible(true);
                                Collection<?> object2s = (Collection<?>) field2.get(object);
                                if (object2s != null) {
                                    for (Object object2 : object2s) {
                                        if (AbstractVO.class.isAssignableFrom(object2.getClass())) {
                                            validatorValue(object2, sb);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if ((Collection.class.isAssignableFrom(field.getType()))) {
                    // Collections declared directly on the request are scanned the same way, one
                    // level only.
                    field.setAccessible(true);
                    Collection<?> objects = (Collection<?>) field.get(requestTO);
                    if (objects != null) {
                        for (Object object : objects) {
                            if (AbstractVO.class.isAssignableFrom(object.getClass())) {
                                validatorValue(object, sb);
                            }
                        }
                    }
                }

            }
        }

        // The message carries all collected violation text in a single call.
        if (sb.length() != 0) {
            ErrorHandler.throwError("ERR0004", sb.toString());
        }
    }

    private void validatorValue(Object object, StringBuffer sb) {
        // Bypass null case
        if (object == null) {
            // Null values, such as an absent header, are skipped here; the header's @NotNull is
            // instead caught when the request itself is validated.
            return;
        }

        // Checks the constraints declared on this object; nested objects are reached only through
        // validator's own field walk.
        Set<ConstraintViolation<Object>> constraintViolations = validator.validate(object);
        for (ConstraintViolation<Object> constraintViolation : constraintViolations) {
            // Each entry reads as path, message and root class, for example "header <message> in
            // class ...", and entries are joined with no separator.
            sb.append(constraintViolation.getPropertyPath() + " " + constraintViolation.getMessage() + " in "
                    + constraintViolation.getRootBeanClass());
        }
    }

}
