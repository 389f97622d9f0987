/*
 * Bean holding a list of DomesticLocation objects, read and replaced through its getter and
 * setter.
 */
package com.dorrifen.banking.location.model;

import java.util.List;

public class DomesticLocationCollection {

	private List<DomesticLocation> list;

    public List<DomesticLocation> getList() {
        return list;
    }

    public void setList(List<DomesticLocation> list) {
        this.list = list;
    }

}
