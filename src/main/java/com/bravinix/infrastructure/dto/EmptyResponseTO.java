package com.bravinix.infrastructure.dto;

/**
 * 空的Service EmptyResponseTO物件。<p/>
 * 欲呼叫的的的web service 其 response 之ＴＯ因不需要任何的參數，此時就可以使用 EmptyResponseTO。<p/>
 * 
 * 
 */
public class EmptyResponseTO extends AbstractResponseTO {
	private static final long serialVersionUID = 2450163686894355793L;
    /**
     * 建構一個EmptyResponseTO物件。
     */
    public EmptyResponseTO() {
        // Declares no fields; the response carries only the header and any error messages.
        super();
    }
	/**
	 * 建構一個EmptyResponseTO物件。
	 * 
	 * @param header ServiceResponseHeader
	 */
	public EmptyResponseTO(ServiceResponseHeader header) {
		super(header);
	}
	
}
