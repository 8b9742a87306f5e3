/*
 * Runs a parsed script against a database reached through three abstract methods that subclasses
 * supply. executeStatements runs every non-dependent statement in map order. For a statement that
 * names another in its depends attribute, it first calls checkDependency, which validates that
 * statement's type, condition, expected result and mode, runs it as a query and compares the
 * answer with the expected result. A failing statement is logged and skipped, so the returned
 * count holds only statements that ran without an exception.
 */
package com.cyvotia.app238871.script;

import com.cyvotia.app238871.services.LoggerModule;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

    /**
     * Runs a select and returns its result; checkDependency closes the result when done with it.
     */
    public abstract QueryResult query(String sql);
    
    public abstract void executeUpdate(String sql);
    
    public abstract void executeInsert(String sql);
    
    /**
     * Executes a collection of ScriptStatements
     * 
     * @param statements the statements keyed by their id
     * @return the number of statements executed successfully
     */
    public final int executeStatements(Map statements) {
        
        /*
         * leave out dependent statements; they only run as dependency checks
         */
        int numScripts = 0;
        
        // Keyed by id in the input map's order, so statements run in the order that map yields
        // them.
        Map queue = new LinkedHashMap();
        Iterator it = statements.values().iterator();
        while (it.hasNext()) {
            ScriptStatement stmt = (ScriptStatement)it.next();
            if (!stmt.isDependent()) {
                queue.put(stmt.getId(), stmt);
            }
        }
        
        // With no runnable statements, nothing is looked up or logged, and 0 is returned.
        if (queue.size() <= 0) {
            return numScripts;
        }
        
        Collection scripts = queue.values();
        
        for (it = scripts.iterator(); it.hasNext();) {
            boolean executeNow = true;
            
            ScriptStatement stmt = (ScriptStatement)it.next();
            
            if (stmt.getDependsOn() != null) {
                
                /*
                 * We have a dependency condition. Gather the script
                 * it depends on
                 */
                
                ScriptStatement dependent = (ScriptStatement)statements.get(stmt.getDependsOn());
                
                // The dependency is looked up in the full map, so it may be a dependent statement
                // left out of the queue. A missing one is only warned about, and the statement
                // still runs.
                if (dependent != null) {
                    executeNow = checkDependency(dependent);
                } else {
                    LoggerModule.getLogger().warn("Statement [" + stmt.getSql() + "] with ID [" + stmt.getId() + "] is said to depend on statement with ID [" + stmt.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
                }
            }
            
            if (executeNow) {
                LoggerModule.getLogger().info("Executing script: [" + stmt.getSql() + "].");
                try {
                    // A null mode makes valueOf throw, as does an unknown name; the catch below
                    // logs either and leaves the statement uncounted. Only update and insert reach
                    // the abstract methods.
                    StatementMode mode = StatementMode.valueOf(stmt.getMode());
                    
                    if (mode.equals(StatementMode.update)) {
                        executeUpdate(stmt.getSql());
                    } else if (mode.equals(StatementMode.insert)) {
                        executeInsert(stmt.getSql());
                    }
                    
                    LoggerModule.getLogger().info("Script: [" + stmt.getSql() + "] executed OK.");
                    numScripts++;
                    
                } catch (Exception e) {
                    // Only the message is logged, and the loop goes on with the next statement.
                    LoggerModule.getLogger().error("Script error occurred on: " + stmt.getSql() + ": " + e.getMessage());
                }
            } else {
                LoggerModule.getLogger().info("Script: [" + stmt.getSql() + "] will not be executed due to a failed dependency.");
            }
        }
        
        return numScripts;
    }
    
    /**
     * Decides whether the statement that depends on dependent should run, and returns false for
     * any invalid configuration. Checks run in this order: return type name, condition name,
     * expected result against the type, mode, then the query itself. The expected result comes
     * from the result attribute.
     */
    private boolean checkDependency(ScriptStatement dependent) {
        boolean executeNow = true;
        
        // Only a warning: a statement not marked dependent still serves as a dependency, though it
        // also runs on its own in executeStatements.
        if (!dependent.isDependent()) {
            LoggerModule.getLogger().warn("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] should designate dependent=\"true\" in configuration");
        }
        
        String compare = dependent.getResult();
        
        // The null checks come first because valueOrNull maps only unknown names to null.
        if ((dependent.getType() == null) || (valueOrNull(ReturnType.class, dependent.getType()) == null)) {
            LoggerModule.getLogger().error("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not designate a valid return type [" + joinEnumNames(ReturnType.values())  + "]. Statement will be ignored.");
            executeNow = false;
        
        } else if ((dependent.getCondition() == null) || (valueOrNull(ConditionType.class, dependent.getCondition()) == null)) {
            LoggerModule.getLogger().error("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not designate a valid condition [" + joinEnumNames(ConditionType.values())  + "]. Statement will be ignored.");
            executeNow = false;
        
        } else {
        
            ReturnType type = ReturnType.valueOf(dependent.getType());
            ConditionType condition = ConditionType.valueOf(dependent.getCondition());
            
            try {
            
                // The string type has no case here, so it passes this check and later makes the
                // dependency fail.
                switch (type) {
                case integer:
                    // Only checks that the expected result parses; a null or non-numeric value
                    // throws NumberFormatException, which is caught below.
                    Long.parseLong(compare);
                    boolean valid = false;
                    // Integer results allow the six comparisons only, so exists and column_exists
                    // are rejected.
                    switch (condition) {
                    case greaterthan:
                    case lessthan:
                    case notequal:
                    case equal:
                    case greaterthanequal:
                    case lessthanequal:
                        valid = true;
                    }
                    
                    if (!valid) {
                        LoggerModule.getLogger().error("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
                        return false;
                    }
                    
                    break;
                case bool:
                    // parseBoolean never throws; any value other than true, in any letter case,
                    // counts as false.
                    Boolean.parseBoolean(compare);
                    valid = false;
                    // Boolean results allow only equal, exists and column_exists.
                    switch (condition) {
                    case equal:
                    case exists:
                    case column_exists:
                        valid = true;
                    }
                    
                    if (!valid) {
                        LoggerModule.getLogger().error("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
                        return false;
                    }
                }
                
            } catch (Exception e) {
                LoggerModule.getLogger().error("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not describe a valid return value [" + compare + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
                return false;
            }
            
            StatementMode mode = null;
            
            // A missing or unknown mode falls back to select rather than failing.
            if (dependent.getMode() == null) {
                LoggerModule.getLogger().warn("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not designate a valid mode [" + joinEnumNames(ConditionType.values())  + "].  Default mode [select] will be used.");
                mode = StatementMode.select;
                
            } else {
                mode = valueOrNull(StatementMode.class, dependent.getMode());
                
                if (mode == null) {
                    LoggerModule.getLogger().warn("Invalid statement mode [" + dependent.getMode() + "] for dependent statement [" + dependent.getSql() + "] with id [" + dependent.getId() + "].   Default mode [select] will be used.");
                    mode = StatementMode.select;
                }
            }
            
            // Update mode needs a bool or integer type. It passes this check, but the switch below
            // queries only in select mode, so an update dependency yields false.
            if (mode == StatementMode.update) {
                boolean valid = false;
                switch (type) {
                case bool:
                case integer:                        
                    valid = true;
                }
                
                if (!valid) {
                    LoggerModule.getLogger().error("Dependent script [" + dependent.getSql() + "] with id [" + dependent.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
                    return false;
                }
            }
            
            QueryResult result = null;
            
            try {
                // The loop body runs once and is ended by the break after the switch; the finally
                // closes the result whichever case ran or threw.
                for (; true ; ) {
                    switch (mode) {
                    case select:
                        LoggerModule.getLogger().info("Executing dependency script [" + dependent.getSql() + "]");
                        result = query(dependent.getSql());
                        
                        switch (type) {
                        case bool:
                            switch (condition) {
                            case exists:
                                // exists compares whether any row came back with the expected
                                // value; e.g. result false runs the statement only when the query
                                // returns no rows.
                                executeNow = result.hasRow() == Boolean.parseBoolean(compare);
                                break;
                            case equal:
                                // With no row, equal holds only when the expected value is not
                                // true; e.g. result false and an empty query let the statement
                                // run.
                                if (result.hasRow()) {
                                    executeNow = result.nextBoolean() == Boolean.parseBoolean(compare);
                                } else {
                                    executeNow = Boolean.parseBoolean(compare) == false;
                                }
                                break;
                            case column_exists:
                                // column_exists checks the query's column names, not its rows, and
                                // only a mismatch with the expected value clears executeNow.
                                boolean exists = result.hasColumn(dependent.getColumnName());
                                if (exists != Boolean.parseBoolean(compare)) {
                                    executeNow = false;
                                }
                                break;
                            default:
                                executeNow = false;
                            }
                            break;
                        
                        case integer:
                            // An empty query counts as 0; e.g. condition greaterthan with result 0
                            // runs the statement only when column 1 of the first row is above 0.
                            long input = result.hasRow() ? result.nextLong() : 0;
                            long match = Long.parseLong(compare);
                            switch (condition) {
                            case greaterthan:
                                executeNow = input > match;
                                break;
                            case lessthan:
                                executeNow = input < match;
                                break;
                            case notequal:
                                executeNow = input != match;
                                break;
                            case equal:
                                executeNow = input == match;
                                break;
                            case greaterthanequal:
                                executeNow = input >= match;
                                break;
                            case lessthanequal:
                                executeNow = input <= match;
                            }
                            break;
                        default:
                            executeNow = false;
                        }
                        break;
                    default:
                        executeNow = false;
                    }
                    
                    break;
                }
            } finally {
                // Closed even if reading the result throws, releasing whatever the result holds.
                if (result != null) {
                    result.close();
                }
            }
        }
        
        return executeNow;
    }
    
    /**
     * The constant of that name, or null for a name that is not one of the enum's.
     */
    private static <T extends Enum<T>> T valueOrNull(Class<T> type, String name) {
        // Enum.valueOf throws NullPointerException for a null name, which is not caught here, so
        // callers test for null first.
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    /**
     * Joins the names with commas and no spaces, e.g. ReturnType gives string,integer,bool; the
     * result lists the accepted values in log messages.
     */
    private static String joinEnumNames(Enum[] enums) {
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < enums.length; i++) {
            if (i > 0) {
                values.append(",");
            }
            
            values.append(enums[i].name());
        }
        
        return values.toString();
    }
    
}
