/*
 * Makes postValue and setValue public, passing values straight to the superclass; the constructors
 * take a starting version and an optional value.
 */
package com.landalia.mvvm.livedatabus

class BusMutableLiveData<T>: BusLiveData<T> {

    constructor(version: Int): super(version){
    }

    constructor(version: Int,value: T) : super(version, value) {
    }

    public override fun postValue(value: T?) {
        super.postValue(value)
    }

    public override fun setValue(value: T?) {
        super.setValue(value)
    }
}
