package com.pelmerel.bean.localLife.employ;

import java.io.Serializable;
import java.util.List;

/**
 * One list per plate type code; SelectEducationalPage requests P001 to P004 by the same codes.
 * There is no field for P006.
 */
public class EmployTypeBean$AllEmploy implements Serializable{
	public List<EmployTypeBean$AllEmploy$EmployType> P001;
	public List<EmployTypeBean$AllEmploy$EmployType> P002;
	public List<EmployTypeBean$AllEmploy$EmployType> P003;
	public List<EmployTypeBean$AllEmploy$EmployType> P004;
	public List<EmployTypeBean$AllEmploy$EmployType> P005;
	public List<EmployTypeBean$AllEmploy$EmployType> P007;
	public List<EmployTypeBean$AllEmploy$EmployType> P008;
	public List<EmployTypeBean$AllEmploy$EmployType> P009;
	final EmployTypeBean outer;

	public EmployTypeBean$AllEmploy(EmployTypeBean outer) {
		this.outer = outer;
	}
}
