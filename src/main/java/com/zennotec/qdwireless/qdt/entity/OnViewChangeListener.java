/*
 * Callback pair: one receives a page number, the other an integer model value.
 */
package com.zennotec.qdwireless.qdt.entity;

public interface OnViewChangeListener
{
	
    public void OnViewChange(int page);  
    
    public void setSlidingMenuModel(int modelInt);
    
}
