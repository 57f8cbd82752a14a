package com.bravinix.infrastructure.dto;

/**
 * 空的Service EmptyRequestTO物件。<p/>
 * 欲呼叫的的的web service 其 request 之ＴＯ因不需要任何的參數，此時就可以使用 EmptyRequestTO。<p/>
 * 
 * 
 */
public class EmptyRequestTO extends AbstractRequestTO {
	private static final long serialVersionUID = -4628402592850713365L;
    
    /**
     * 建構一個EmptyRequestTO物件。
     */
    public EmptyRequestTO() {
        // Declares no fields, so WSTemplate validation covers only the request and its header.
        super();
    }
    
	/**
	 * 建構一個EmptyRequestTO物件。
	 * 
	 * @param header ServiceRequestHeader
	 */
	public EmptyRequestTO(ServiceRequestHeader header) {
		super(header);
	}
	
}
