/*
 * Exposes one SOAP operation, sayHello, whose logic runs as a callback inside WSTemplate.execute.
 * WSTemplateTest shows that execute validates the request first, maps business exceptions onto the
 * response's error list, and records the access result. The greeting itself is built only when the
 * name is not the rejected one.
 */
package com.bravinix.infrastructure.example;

import com.bravinix.infrastructure.AbstractWebService;
import com.bravinix.infrastructure.callback.WSCallback;
import com.bravinix.infrastructure.callback.WSTemplate;
import com.bravinix.infrastructure.exception.DatacenterBusinessException;
import com.bravinix.infrastructure.exception.handler.ErrorHandler;

import javax.jws.WebParam;
import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 範例 web service: 經 WSTemplate 問候 request 中的人，名字 Voldemort 為業務錯誤 EXM0001。
 */
@WebService
public class HelloWebService extends AbstractWebService {

	@Autowired
	private WSTemplate wsTemplate;

	public HelloResponseTO sayHello(@WebParam(name = "request") final HelloRequestTO request) {
		return wsTemplate.execute(request, new WSCallback<HelloResponseTO>() {
			public HelloResponseTO doInOperation() throws DatacenterBusinessException {
				String name = request.person.name;
				if ("Voldemort".equals(name)) {
					// throwError throws a DatacenterBusinessException, so the greeting below is
					// skipped and the caller gets EXM0001 with the name as its message argument.
					ErrorHandler.throwError("EXM0001", name);
				}
				HelloResponseTO response = new HelloResponseTO();
				response.greeting = "Hello, " + name;
				return response;
			}
		});
	}
}
