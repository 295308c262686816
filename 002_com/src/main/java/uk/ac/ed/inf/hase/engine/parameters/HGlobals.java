/*
 * Keeps the project's global parameters and generates C/C++ source from them: extern declarations
 * for a header, matching definitions, a dump_globals tracing function, and code that reads initial
 * values from the project's parameters file. Each parameter is paired with a CHMutex named
 * <instance>_mutex, both in the externs and in the definitions. The project is found by searching
 * this list's ancestors, so writeDefines and writeReadFromFile depend on an HProject being above
 * it. Array parameters are skipped when reading values, writing initial values and dumping.
 */
package uk.ac.ed.inf.hase.engine.parameters;

import uk.ac.ed.inf.hase.engine.HEnumTypes;
import uk.ac.ed.inf.hase.engine.HProject;
import uk.ac.ed.inf.hase.engine.util.HParameterList;

public class HGlobals extends HParameterList {

    public String toString() {

        return "Global Pamrameters";
    }

    /**
     * Writes out the extern global variable declarations into the passed trace
     */
    public void produceExternDecl( StringBuilder headerTrace ) {

        headerTrace.append( "\n// Global Parameter declarations\n #define NAMELENGTH 128\n" );
        // For a parameter named g, this emits "extern CHMutex g_mutex;\n" followed by "extern "
        // and the parameter's own GLOBAL_EXTERN declaration.
        for (HParameter parameter : getParameters()) {
            // declaration of mutex for each parameter
           headerTrace.append("extern CHMutex "+parameter.getInstanceName()+"_mutex;\n");
        
            headerTrace.append( "extern ");
            parameter.produceGlobalDecl(headerTrace, HEnumTypes.HParameterGlobalDeclaration.GLOBAL_EXTERN);
        }

        headerTrace.append( "\nextern void dump_globals();\n\n" );
    }

    /**
     * Writes out the global variable definitions and the dump_globals function
     * into the passed trace
     */
    public void writeDefines( StringBuilder mainTrace ) {

        mainTrace.append( "\n// Global Parameter definitions\n" );
        for (HParameter parameter : getParameters()) {
            // definition of mutex for each parameter
           
            mainTrace.append("CHMutex "+parameter.getInstanceName()+"_mutex;\n");
        
            // Definitions follow the same parameter order as the externs written by
            // produceExternDecl.
            parameter.produceGlobalDecl( mainTrace, HEnumTypes.HParameterGlobalDeclaration.GLOBAL );
        }

        // S is the object that dump_globals calls trace on below.
        mainTrace.append( "\nextern HAbstractManager *S;\n" );

        mainTrace.append( "\n" );

        mainTrace.append( "\nextern void dump_globals()\n" );
        mainTrace.append( "\n{" );
        mainTrace.append( "\n" );
        // The stage and type values are passed to S->trace at the end of the function.
        mainTrace.append( "\nint stage = 0;" );
        mainTrace.append( "\nchar type = 'P';" );
        // Only when the PARAM bit is set in the project's trace level does dump_globals get a body
        // that builds and traces a line. Otherwise it declares its two locals and does nothing
        // else.
        if( ( getProject ().getTraceLevel () & HProject.ETraceFlags.PARAM.getValue() ) != 0 )
        {
            mainTrace.append( "  char buf[255];\n" );
            // buf starts as " 0 " and each traced value is appended to it, all within 255 bytes.
            mainTrace.append( "  sprintf( buf,\" 0 \");\n" );
            for (HParameter parameter : getParameters()) {
                // Final parameters are left out of the dump.
                if (!parameter.isFinal()) {
                    if( HInstrParameter.class.isAssignableFrom( parameter.getClass() ) )
                    {
                        mainTrace.append( "  PutValue( buf, " );
                        mainTrace.append( parameter.getInstanceName() );
                        mainTrace.append( " );\n" );
                    }
                    else if( HUIntParameter.class.isAssignableFrom( parameter.getClass() ) || HIntParameter.class.isAssignableFrom( parameter.getClass() ) )
                    {
                        // Ints are printed with sprintf, and as hex without a prefix when
                        // getHexadecimal is nonzero. Longs take the l modifier, and unsigned ints
                        // print with %u.
                        String szLength = HLongParameter.class.isAssignableFrom( parameter.getClass() ) ? "l" : "";
                        // For an HUIntParameter n in decimal, this produces
                        // `sprintf(buf+strlen(buf), "%u ", n);`. A long in hex produces "%lx ".
                        boolean bUnsigned = szLength.isEmpty() && HUIntParameter.class.isAssignableFrom( parameter.getClass() );
                        if( parameter.getHexadecimal()!=0) {
                            mainTrace.append( "  sprintf(buf+strlen(buf), \"%" + szLength + "x \", " );
                        }
                        else
                            mainTrace.append( "  sprintf(buf+strlen(buf), \"%" + szLength + ( bUnsigned ? "u \", " : "d \", " ) );
                        mainTrace.append( parameter.getInstanceName() );
                        mainTrace.append( ");\n" );
                    }
                    else {
                        // Other non-array types rely on their PutValue overload, such as the one
                        // from HCharParameter.buildAnimationTraceMethod.
                        if( !HArrayParameter.class.isAssignableFrom( parameter.getClass() ) )
                        {
                            mainTrace.append( "  PutValue( buf, " );
                            mainTrace.append( parameter.getInstanceName() );
                            mainTrace.append( " );\n" );
                        }
                    }
                }
            }

            // The whole parameter line is sent as a single trace call.
            mainTrace.append( "  strcat( buf, \"\\n\" );\n" );
            mainTrace.append( "  S->trace(type, stage, -1, buf);\n" );
        }

        mainTrace.append( "\n}\n" );
    }

    public HProject getProject() {

        return findParent( HProject.class );
    }

    public void writeReadFromFile( StringBuilder mainTrace )
    {
        String fileName = getProject().getParametersFile().getName();

        // If the file cannot be opened, the generated program prints its name and exits with
        // status 1. The FP declared here is what each parameter's writeReadInitialValue snippet
        // reads from, so this code must come before those snippets in the same scope.
        mainTrace.append( "\n  // Read in global parameters\n" ).append(
          "  FILE *FP;\n" ).append(
          "  FP = fopen( \"" ).append( fileName ).append( "\", \"r\");\n").append(

          "  if (FP==NULL) {\n" ).append(
          "    printf(\"Couldn't open " ).append(fileName).append(".\\n\");\n    exit(1);\n  }\n" );

        // Each snippet consumes one line of the file, so the file's lines must follow this list's
        // parameter order.
        for (HParameter pParameter : this.getParameters()) {
            // Global parameters pass a null structure name to writeReadInitialValue.
            if( !HArrayParameter.class.isAssignableFrom( pParameter.getClass() ) )
               pParameter.writeReadInitialValue( mainTrace, /*global*/ null );
        }
    }

    /**
     * write out the initial values of the non-array parameters
     */
    public void putInitialValues( StringBuilder paramsTrace ) {
        // Uses the same order and the same array filter as writeReadFromFile.
        for (HParameter pParameter : getParameters()) {
            if( !HArrayParameter.class.isAssignableFrom( pParameter.getClass() ) )
               pParameter.putInitialValue( paramsTrace );
        }
    }

}
