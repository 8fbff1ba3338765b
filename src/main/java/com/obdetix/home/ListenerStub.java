package com.obdetix.home;

/**
 * Holds only the fragment reference and adds no members of its own to PageMarker.
 */
class ListenerStub implements PageMarker {
	final HomeFragment owner;
	
	ListenerStub (HomeFragment owner){
		this.owner = owner;
	}

}
