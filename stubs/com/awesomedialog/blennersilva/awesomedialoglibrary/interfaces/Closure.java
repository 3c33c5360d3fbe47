// Stand-in for the AwesomeDialog library's button closure: run when a button is clicked.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {

    void exec();
}
