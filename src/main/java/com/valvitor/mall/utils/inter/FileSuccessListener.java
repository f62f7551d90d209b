package com.valvitor.mall.utils.inter;

import java.io.File;
import java.util.List;

public interface FileSuccessListener {

    void successResult(List<File> files);
}
