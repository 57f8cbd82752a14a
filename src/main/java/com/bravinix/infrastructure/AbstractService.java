/*
 * Base class whose helpers create a new response header with unset fields, and an empty response
 * carrying such a header.
 */
package com.bravinix.infrastructure;

import com.bravinix.infrastructure.dto.EmptyResponseTO;
import com.bravinix.infrastructure.dto.ServiceResponseHeader;

public abstract class AbstractService {

	protected ServiceResponseHeader genenateServiceResponseHeader() {
		return new ServiceResponseHeader();
	}

	protected EmptyResponseTO genenateEmptyResponseTO() {
		return new EmptyResponseTO(genenateServiceResponseHeader());
	}
}
