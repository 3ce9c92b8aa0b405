package com.telbevo.rms.structs;

/**
 * The library's decoded code structure outside Windows; VLScgDecodeLicense binds a CodeT to its
 * size, which covers every member of CodeT.
 */
public final class CodeT800 extends BaseStruct {
  public final CodeT codeT = inner(new CodeT(false));
}
