package com.obdetix.home;

/**
 * Holds only the fragment reference and adds no members of its own to FilterPopupListener.
 */
class ListenerStub implements FilterPopupListener {
	final HomeFragment owner;
	
	ListenerStub (HomeFragment owner){
		this.owner = owner;
	}

}
