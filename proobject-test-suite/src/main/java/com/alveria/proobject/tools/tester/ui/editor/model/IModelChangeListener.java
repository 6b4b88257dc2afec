package com.alveria.proobject.tools.tester.ui.editor.model;

/**
 * Callback for model changes. Models that implement it re-fire what they receive, so events climb
 * up the model tree.
 */
public interface IModelChangeListener {
	
	/**
	 * Types are compared with equals, so listeners must use these constants exactly.
	 */
	public final static String CHANGED = "_MODEL_CHANGED";
	public final static String INPUT_DATA_MODIFIED = "INPUT_DATA_MODIFIED"; 
	public final static String INPUT_SYSTEM_HEADER_MODIFIED = "INPUT_SYSTEM_HEADER_MODIFIED";
	public final static String INPUT_PFM_HEADER_MODIFIED = "INPUT_PFM_HEADER_MODIFIED";	
	public final static String CHECKED = "CHECKED";	/* TEST Suite Root의 Check Column 변경 시 전파할 event*/

	public final static String PO_HEADER_VALUE_MODIFIED = "PO_HEADER_VALUE_MODIFIED";
	public final static String SYSTEM_HEADER_VALUE_MODIFIED = "SYSTEM_HEADER_VALUE_MODIFIED";


	/**
	 * 모델 변경 알림
	 * @param type		변경유형
	 * @param property	변경속성
	 */
	void modelChanged(String type, String property);
}
