package com.calbeza.interfaces;

/**
 * Interface with no methods, returned by IManageFragment.getContentInterface.
 */
public interface IContent { 
}
