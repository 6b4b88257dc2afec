// Stand-in for the framework runtime's site config: a list of id/value settings.
package com.renmeno.proobject.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class SiteConfigType {
	private List<SiteElementType> siteElement;

	public List<SiteElementType> getSiteElement() {
		if (siteElement == null) {
			siteElement = new ArrayList<SiteElementType>();
		}
		return siteElement;
	}
}
