package com.calbeza.interfaces;

/**
 * Interface with no methods, returned by IManageFragment.getBottomInterface.
 */
public interface IBottom {
}
