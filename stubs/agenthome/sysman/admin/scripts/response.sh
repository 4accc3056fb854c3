# the host, and the agent itself, are up while the agent runs
echo "em_result=1"
