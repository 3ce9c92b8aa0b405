package com.telbevo.rms.structs;

/** A struct the library fills in place through its address, as VrtVerifyErrors is. */
public abstract class Reference extends BaseStruct {
}
